/*
 * A RecyclerView that ignores touch input: it neither intercepts nor consumes events, so dragging
 * does not scroll it and it moves only when code scrolls it.
 */
package com.torvivik.android.ui.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ProgressRecyclerView extends RecyclerView {


    public ProgressRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ProgressRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false leaves each gesture unhandled here, so it passes back up to the parent
        // views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }
}
