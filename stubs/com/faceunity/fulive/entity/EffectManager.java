// Stand-in for the FaceUnity beauty demo's shared effect state (the FaceUnity SDK and its demo UI
// are not served by any registry). The stand-in loads no effects, so releasing has nothing to free.
package com.faceunity.fulive.entity;

public final class EffectManager {

    private static final EffectManager INSTANCE = new EffectManager();

    private EffectManager() {
    }

    public static EffectManager getInstance() {
        return INSTANCE;
    }

    public void release() {
    }
}
