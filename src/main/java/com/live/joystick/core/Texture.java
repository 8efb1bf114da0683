/*
 * Wraps a GL texture name together with the size of the bitmap it was made from. The Builder
 * collects a bitmap and wrap modes, then build generates the name, sets linear filtering and the
 * wrap modes, and uploads the bitmap. Both build and getDefault need a GL context current on the
 * calling thread. release deletes the name and sets it to 0, so a second call does nothing and
 * getId returns 0 afterwards.
 */
package com.live.joystick.core;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * A GL texture made from a bitmap. The size is kept on the CPU side, so frames can be laid out
 * before anything is drawn.
 */
public class Texture implements Releasable
{
    /**
     * Built on the first getDefault call and kept for the whole process. The class-level lock
     * stops two threads from each building one.
     */
    private static Texture defaultTexture;

    /**
     * A one-element array, because glGenTextures and glDeleteTextures read and write names through
     * an array and an offset.
     */
    private final int[] id = new int[1];
    private final int width;
    private final int height;

    private Texture(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    /**
     * A 1x1 opaque white texture, shared.
     */
    public static synchronized Texture getDefault()
    {
        if (defaultTexture == null)
        {
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFFFFFFFF);
            defaultTexture = builder().setBitmap(bitmap).build();
        }
        return defaultTexture;
    }

    public int getId()
    {
        return id[0];
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    @Override
    public void release()
    {
        // Zero means the name was never generated or has already been deleted, so the delete is
        // skipped.
        if (id[0] != 0)
        {
            GLES20.glDeleteTextures(1, id, 0);
            id[0] = 0;
        }
    }

    public static class Builder
    {
        private Bitmap bitmap;
        private boolean hasAlpha;
        private int wrapS = GLES20.GL_CLAMP_TO_EDGE;
        private int wrapT = GLES20.GL_CLAMP_TO_EDGE;

        public Builder setBitmap(Bitmap bitmap)
        {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setHasAlpha(boolean hasAlpha)
        {
            this.hasAlpha = hasAlpha;
            return this;
        }

        public Builder setWrapS(int wrapS)
        {
            this.wrapS = wrapS;
            return this;
        }

        public Builder setWrapT(int wrapT)
        {
            this.wrapT = wrapT;
            return this;
        }

        /**
         * Uploads the bitmap when a GL context is current; null without a bitmap.
         */
        public Texture build()
        {
            if (bitmap == null)
            {
                return null;
            }
            // The size is taken before any GL call. If glGenTextures yields 0, the texture is
            // still returned with the bitmap's width and height, but with id 0 and nothing
            // uploaded.
            Texture texture = new Texture(bitmap.getWidth(), bitmap.getHeight());
            GLES20.glGenTextures(1, texture.id, 0);
            if (texture.id[0] != 0)
            {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id[0]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrapS);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrapT);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // Setting the binding back to 0 means later texture calls on this unit do not act
                // on this texture.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            }
            return texture;
        }
    }
}
