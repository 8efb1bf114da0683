package com.live.joystick.core;

/**
 * A touch as the engine sees it: the action (android.view.MotionEvent's ACTION_* values) and the
 * window position.
 */
public class MotionEvent2
{
    public final int action;
    public final float x;
    public final float y;

    public MotionEvent2(int action, float x, float y)
    {
        this.action = action;
        this.x = x;
        this.y = y;
    }
}
