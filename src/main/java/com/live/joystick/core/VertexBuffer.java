/*
 * Owns a GL array buffer and a direct float buffer of the same capacity, used to stage uploads.
 * The Builder generates the buffer and reserves capacity floats of GL storage. setData copies
 * floats into the staging buffer and re-specifies the GL store with just those floats, and
 * getCount reports how many whole vertices they make. bind, then enablePosition and enableColor,
 * point shader attributes at the interleaved layout; all of these need a current GL context.
 */
package com.live.joystick.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL array buffer of vertices of 7 floats: position (x, y, z) then color (r, g, b, a).
 */
public class VertexBuffer implements Releasable
{
    private static final int FLOATS_PER_VERTEX = 7;
    /**
     * The byte distance between vertices: 7 floats of 4 bytes each, so 28.
     */
    private static final int STRIDE = FLOATS_PER_VERTEX * 4;

    private final int[] id = new int[1];
    private FloatBuffer data;
    private int usage;
    private int count;

    private VertexBuffer()
    {
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * Replaces the contents with length floats of src from offset; more than the capacity is cut.
     */
    public void setData(float[] src, int offset, int length)
    {
        // Floats beyond the staging capacity are dropped rather than overflowing the buffer.
        length = Math.min(length, data.capacity());
        data.clear();
        data.put(src, offset, length);
        // flip sets the limit to the floats just written and the position back to 0, so GL reads
        // exactly those floats from the start.
        data.flip();
        // Integer division drops a partial vertex: 20 floats give 2 vertices, and the 6 left over
        // are still uploaded but not counted.
        count = length / FLOATS_PER_VERTEX;
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id[0]);
        // The GL store is re-sized to the floats written, at 4 bytes per float.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, length * 4, data, usage);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    /**
     * Number of vertices held.
     */
    public int getCount()
    {
        return count;
    }

    public void bind()
    {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, id[0]);
    }

    public void unbind()
    {
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    public void enablePosition(int attrib)
    {
        // A negative location, which glGetAttribLocation returns for an attribute the shader does
        // not have, is skipped.
        if (attrib >= 0)
        {
            GLES20.glEnableVertexAttribArray(attrib);
            GLES20.glVertexAttribPointer(attrib, 3, GLES20.GL_FLOAT, false, STRIDE, 0);
        }
    }

    public void enableColor(int attrib)
    {
        if (attrib >= 0)
        {
            GLES20.glEnableVertexAttribArray(attrib);
            // Color starts after the 3 position floats, 12 bytes into each 28-byte vertex.
            GLES20.glVertexAttribPointer(attrib, 4, GLES20.GL_FLOAT, false, STRIDE, 3 * 4);
        }
    }

    @Override
    public void release()
    {
        if (id[0] != 0)
        {
            GLES20.glDeleteBuffers(1, id, 0);
            id[0] = 0;
        }
    }

    public static class Builder
    {
        private int capacity;
        private int usage = GLES20.GL_STATIC_DRAW;

        /**
         * Capacity in floats.
         */
        public Builder setCapacity(int capacity)
        {
            this.capacity = capacity;
            return this;
        }

        public Builder setUsage(int usage)
        {
            this.usage = usage;
            return this;
        }

        /**
         * Null when the capacity is not positive or GL gives no buffer.
         */
        public VertexBuffer build()
        {
            if (capacity <= 0)
            {
                return null;
            }
            VertexBuffer buffer = new VertexBuffer();
            GLES20.glGenBuffers(1, buffer.id, 0);
            if (buffer.id[0] == 0)
            {
                return null;
            }
            buffer.usage = usage;
            buffer.data = ByteBuffer.allocateDirect(capacity * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer.id[0]);
            // Passing null reserves capacity times 4 bytes of storage without filling it.
            GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, capacity * 4, null, usage);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            return buffer;
        }
    }
}
