package com.live.joystick.core;

/**
 * Something that holds GL objects until it is released.
 */
public interface Releasable
{
    public void release();
}
