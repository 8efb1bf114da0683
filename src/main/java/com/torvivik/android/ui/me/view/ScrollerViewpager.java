/*
 * A ViewPager whose swipe handling can be switched off through setScroll; while off, both touch
 * hooks report false without reaching ViewPager.
 */
package com.torvivik.android.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollerViewpager extends ViewPager {

    /**
     * false keeps the pages from being swiped; setCurrentItem still moves them.
     */
    private boolean scroll = true;

    protected ScrollerViewpager() {
        super(null);
    }

    public ScrollerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so a disabled pager never passes the event to ViewPager; when
        // enabled, ViewPager's own answer is returned.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
