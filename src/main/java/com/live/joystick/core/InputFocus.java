/*
 * Tracks which handler owns input focus in the current window. attach hands focus to this handler
 * and calls onDetach on any other holder first, then onAttach. detach gives focus up only if this
 * handler holds it. Both do nothing without a current window or focus state.
 */
package com.live.joystick.core;

public abstract class InputFocus
{
    public void attach()
    {
        // A disabled handler cannot take focus, but detach does not check isEnabled, so a disabled
        // holder can still give focus up.
        if (!isEnabled())
        {
            return;
        }

        Window2 window = Window2.current();

        if (window == null)
        {
            return;
        }

        FocusState focusState = window.getFocusState();

        if (focusState == null)
        {
            return;
        }

        if (focusState.focused != this && focusState.focused != null)
        {
            focusState.focused.onDetach();
        }

        focusState.focused = this;

        onAttach();
    }

    public void detach()
    {
        Window2 window = Window2.current();

        if (window == null)
        {
            return;
        }

        FocusState focusState = window.getFocusState();

        if (focusState == null)
        {
            return;
        }

        if (focusState.focused == this)
        {
            focusState.focused = null;
            onDetach();
        }
    }

    public abstract boolean handleEvent(MotionEvent2 event);

    protected abstract void onAttach();

    protected abstract void onDetach();

    public abstract boolean isEnabled();
}
