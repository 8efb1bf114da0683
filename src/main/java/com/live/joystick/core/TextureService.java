package com.live.joystick.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The textures of a window by name; a window offers it as its "SERVICE_TEXTURE" service.
 */
public class TextureService
{
    private final Map<String, Texture> textures = new HashMap<>();

    public void addTexture(String name, Texture texture)
    {
        textures.put(name, texture);
    }

    public Texture findTexture(String name)
    {
        return textures.get(name);
    }
}
