package com.live.joystick.core;

/**
 * Takes the draw commands of the nodes of a frame.
 */
public interface Renderer
{
    public void submit(DrawCommand command);
}
