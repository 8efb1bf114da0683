package com.live.joystick.core;

/**
 * Writes the 4 color floats (r, g, b, a) of one vertex at the given offset.
 */
public interface VertexWriter
{
    /**
     * Opaque white.
     */
    public static final VertexWriter DEFAULT = new VertexWriter()
    {
        @Override
        public void write(float[] dst, int offset)
        {
            dst[offset] = 1.0f;
            dst[offset + 1] = 1.0f;
            dst[offset + 2] = 1.0f;
            dst[offset + 3] = 1.0f;
        }
    };

    public void write(float[] dst, int offset);
}
