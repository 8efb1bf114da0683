/*
 * Describes one named rectangle of a texture: its size in pixels and its normalized texture
 * coordinates. create covers a whole texture with coordinates from 0 to 1 on both axes. The
 * Builder instead derives the coordinates from the rectangle's pixel position, its size and the
 * size of the atlas.
 */
package com.live.joystick.core;

/**
 * A rectangle of a texture: its name, its size in pixels and its texture coordinates
 * (uCoords = left, right; vCoords = top, bottom).
 */
public class TextureFrame
{
    /**
     * Both arrays start at 0, 0 and are only filled in place by create or build; final fixes the
     * arrays, not their values.
     */
    public final float[] uCoords = new float[2];
    public final float[] vCoords = new float[2];

    private String filename;
    private String name;
    private int width;
    private int height;

    /**
     * The whole texture as one frame.
     */
    public static TextureFrame create(String name, Texture texture)
    {
        TextureFrame frame = new TextureFrame();
        frame.name = name;
        // A null texture gives a 0 by 0 frame that still spans the full 0 to 1 range on both axes.
        if (texture != null)
        {
            frame.width = texture.getWidth();
            frame.height = texture.getHeight();
        }
        frame.uCoords[0] = 0;
        frame.uCoords[1] = 1;
        frame.vCoords[0] = 0;
        frame.vCoords[1] = 1;
        return frame;
    }

    public static Builder builder()
    {
        return new Builder();
    }

    public String getName()
    {
        return name;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public static class Builder
    {
        private String filename;
        private String name;
        private int atlasWidth;
        private int atlasHeight;
        private int width;
        private int height;
        private int x;
        private int y;

        public Builder setFilename(String filename)
        {
            this.filename = filename;
            return this;
        }

        public Builder setName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder setAtlasWidth(int atlasWidth)
        {
            this.atlasWidth = atlasWidth;
            return this;
        }

        public Builder setAtlasHeight(int atlasHeight)
        {
            this.atlasHeight = atlasHeight;
            return this;
        }

        public Builder setWidth(int width)
        {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height)
        {
            this.height = height;
            return this;
        }

        public Builder setX(int x)
        {
            this.x = x;
            return this;
        }

        public Builder setY(int y)
        {
            this.y = y;
            return this;
        }

        public TextureFrame build()
        {
            TextureFrame frame = new TextureFrame();
            frame.filename = filename;
            frame.name = name;
            frame.width = width;
            frame.height = height;
            // Unless both atlas sizes are positive, the coordinates stay at 0, 0, which also
            // avoids the Infinity or NaN that dividing by zero would give.
            if (atlasWidth > 0 && atlasHeight > 0)
            {
                // Example: x 32, width 64 and atlasWidth 256 give uCoords of 32/256 = 0.125 and
                // 96/256 = 0.375. The v pair is found the same way from y, height and atlasHeight.
                frame.uCoords[0] = (float) x / atlasWidth;
                frame.uCoords[1] = (float) (x + width) / atlasWidth;
                frame.vCoords[0] = (float) y / atlasHeight;
                frame.vCoords[1] = (float) (y + height) / atlasHeight;
            }
            return frame;
        }
    }
}
