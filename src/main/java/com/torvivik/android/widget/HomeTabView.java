package com.torvivik.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One tab of Home's bottom bar. Its first child is the tab's face (the anchor the newbie guide
 * highlights); a red dot at the top end shows unread items.
 */
public class HomeTabView extends FrameLayout {
    private final View badge;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        badge = new View(context);
        badge.setBackground(dot);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public void setBadgeVisible(boolean visible) {
        badge.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getAnchor() {
        return getChildCount() > 1 ? getChildAt(1) : this;
    }
}
