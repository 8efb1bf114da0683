package com.live.joystick.core;

/**
 * Which input focus of a window receives the events.
 */
public class FocusState
{
    public InputFocus focused;
}
