package com.torvivik.android.zego.videoFilter;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

import app.digest.FaceUnityController;

/**
 * The external video filter factory handed to Zego: it runs the captured frames of the given
 * buffer type through the beauty renderer.
 */
public class VideoFilterFactoryDemo extends ZegoVideoFilterFactory {

    /** Told how long the beauty renderer took on a frame. */
    public interface OnRenderCostListener {

        void onRenderCost(int faceUnityComputeCost, int facePackerCost);
    }

    public enum FilterType {
        FilterType_Mem,
        FilterType_SurfaceTexture,
    }

    private final FilterType type;
    private final FaceUnityController renderer;

    public VideoFilterFactoryDemo(FilterType type, FaceUnityController renderer) {
        this.type = type;
        this.renderer = renderer;
    }

    public FilterType getType() {
        return type;
    }

    public FaceUnityController getRenderer() {
        return renderer;
    }
}
