package com.live.joystick.core;

/**
 * 4x4 matrices in column-major order, as GLES20 and android.opengl.Matrix take them.
 */
public final class Matrix
{
    public static final float[] IDENTITY = {
        1, 0, 0, 0,
        0, 1, 0, 0,
        0, 0, 1, 0,
        0, 0, 0, 1
    };

    private Matrix()
    {
    }
}
