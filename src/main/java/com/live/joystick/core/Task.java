package com.live.joystick.core;

/**
 * A piece of work queued on a window with Window2.queueEvent.
 */
public interface Task
{
    public void run();
}
