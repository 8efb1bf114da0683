/*
 * Holds the GL state and the vertex and index ranges of one draw as public fields, pooled through
 * a static deque. obtain reuses a pooled command or makes a new one, and recycle resets every
 * field to its default before pushing it back, so a caller must drop its reference after
 * recycling. canBatch compares state fields only, not geometry, and copyFrom copies every field.
 */
package com.live.joystick.core;

import java.util.ArrayDeque;

/**
 * One draw call's state and geometry. Commands are pooled: obtain one, fill it, submit it and
 * recycle it.
 */
public class DrawCommand
{
    /**
     * Guarded by its own monitor in obtain and recycle, since ArrayDeque is not thread-safe; the
     * pool has no size cap and grows to the largest number of commands recycled at once.
     */
    private static final ArrayDeque<DrawCommand> POOL = new ArrayDeque<>();

    public int mode;
    public int positionComponents;
    public int texCoordComponents;
    public boolean blendEnabled;
    public int srcBlend;
    public int dstBlend;
    public int blendEquation;
    public float[] vertices;
    public int vertexOffset;
    public int vertexCount;
    public short[] indices;
    public int indexOffset;
    public int indexCount;
    public Texture texture;
    public ShaderProgram shader;
    /**
     * Defaults of 1.0, restored by recycle, so a new or recycled command draws fully opaque with
     * unit line width unless the caller changes them.
     */
    public float opacity = 1.0f;
    public float lineWidth = 1.0f;

    public static DrawCommand obtain()
    {
        synchronized (POOL)
        {
            DrawCommand command = POOL.poll();
            return command != null ? command : new DrawCommand();
        }
    }

    public void recycle()
    {
        mode = 0;
        positionComponents = 0;
        texCoordComponents = 0;
        blendEnabled = false;
        srcBlend = 0;
        dstBlend = 0;
        blendEquation = 0;
        // Clearing the array, texture and shader references keeps pooled commands from holding
        // those objects alive.
        vertices = null;
        vertexOffset = 0;
        vertexCount = 0;
        indices = null;
        indexOffset = 0;
        indexCount = 0;
        texture = null;
        shader = null;
        opacity = 1.0f;
        lineWidth = 1.0f;
        // The reset happens before the push, so a thread that obtains this command from the pool
        // never sees its previous state.
        synchronized (POOL)
        {
            POOL.push(this);
        }
    }

    /**
     * True when both draw with the same state, so their geometry can go in one call.
     */
    public boolean canBatch(DrawCommand other)
    {
        // Texture and shader are compared by reference, and opacity and lineWidth with ==, so a
        // NaN value never batches; vertex and index arrays and ranges are not compared.
        return other != null
            && mode == other.mode
            && positionComponents == other.positionComponents
            && texCoordComponents == other.texCoordComponents
            && blendEnabled == other.blendEnabled
            && srcBlend == other.srcBlend
            && dstBlend == other.dstBlend
            && blendEquation == other.blendEquation
            && texture == other.texture
            && shader == other.shader
            && opacity == other.opacity
            && lineWidth == other.lineWidth;
    }

    public void copyFrom(DrawCommand other)
    {
        mode = other.mode;
        positionComponents = other.positionComponents;
        texCoordComponents = other.texCoordComponents;
        blendEnabled = other.blendEnabled;
        srcBlend = other.srcBlend;
        dstBlend = other.dstBlend;
        blendEquation = other.blendEquation;
        // Arrays are shared, not cloned: writing into one command's vertices or indices changes
        // what the other draws.
        vertices = other.vertices;
        vertexOffset = other.vertexOffset;
        vertexCount = other.vertexCount;
        indices = other.indices;
        indexOffset = other.indexOffset;
        indexCount = other.indexCount;
        texture = other.texture;
        shader = other.shader;
        opacity = other.opacity;
        lineWidth = other.lineWidth;
    }
}
