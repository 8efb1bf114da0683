package com.live.joystick.core;

/**
 * What a node draws with: its world matrix in pixels, the same in normalized device coordinates,
 * and the opacity inherited from its parents.
 */
public class RenderState
{
    public float[] matrix = new float[16];
    public float[] normalizedMatrix = new float[16];
    public float opacity = 1.0f;
}
