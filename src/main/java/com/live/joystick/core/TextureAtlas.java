/*
 * Holds a fixed set of frames looked up by name. The Builder collects frames in insertion order,
 * and build copies them into an unmodifiable map, so later addFrame calls on the same Builder do
 * not change an atlas already built. getFrame returns null for a name that was never added.
 */
package com.live.joystick.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One image file holding many frames, each found by its name.
 */
public class TextureAtlas
{
    private String filename;
    private int width;
    private int height;
    private int padding;
    private Map<String, TextureFrame> frames;

    public static Builder builder()
    {
        return new Builder();
    }

    public TextureFrame getFrame(String name)
    {
        return frames.get(name);
    }

    public static class Builder
    {
        private String filename;
        private int width;
        private int height;
        private int padding;
        private final Map<String, TextureFrame> frames = new LinkedHashMap<>();

        public Builder setFilename(String filename)
        {
            this.filename = filename;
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

        public Builder setPadding(int padding)
        {
            this.padding = padding;
            return this;
        }

        public Builder addFrame(String name, TextureFrame frame)
        {
            // Adding a name twice keeps the later frame, in the place where the name was first
            // added.
            frames.put(name, frame);
            return this;
        }

        public TextureAtlas build()
        {
            TextureAtlas atlas = new TextureAtlas();
            atlas.filename = filename;
            atlas.width = width;
            atlas.height = height;
            atlas.padding = padding;
            // The copy is what cuts the atlas off from the Builder's map; wrapping without copying
            // would let later addFrame calls show through.
            atlas.frames = Collections.unmodifiableMap(new LinkedHashMap<>(frames));
            return atlas;
        }
    }
}
