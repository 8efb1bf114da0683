/*
 * Takes every touch on the notice itself and classifies the gesture when the finger lifts. The
 * touching flag is true from down until up or cancel, and isTouching exposes it to whoever times
 * the notice.
 */
package com.torvivik.android.widget.inapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Content of the in-app top notice. A tap reports a click; an upward swipe reports a dismiss.
 * While a finger is down the notice counts as touched, so the timer leaves it showing.
 */
public class FloatNotificationView extends LinearLayout {
    /**
     * Least vertical travel, in pixels, that counts as a swipe rather than a tap.
     */
    private final int touchSlop;
    private ClickListener clickListener;
    private DismissListener dismissListener;
    private boolean touching;
    private float downY;

    public FloatNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnNotificationClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting everything keeps child views from taking taps, so the whole notice behaves
        // as one target.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Raw screen coordinates stay correct even if the notice moves while the finger is
                // down.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                touching = false;
                float dy = event.getRawY() - downY;
                // With a slop of 16 px, a finger down at 500 and up at 480 gives dy -20, a
                // dismiss. A downward move beyond the slop reports nothing.
                if (dy < -touchSlop) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } else if (Math.abs(dy) <= touchSlop && clickListener != null) {
                    clickListener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only clears the flag, with no click or dismiss.
                touching = false;
                return true;
            default:
                return true;
        }
    }
}
