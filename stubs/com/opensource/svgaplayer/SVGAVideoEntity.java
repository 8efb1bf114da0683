// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGAVideoEntity), a library that no
// registry serves. SVGA is an animation renderer, so this is a plain stand-in: the entity holds
// only the movie's header (view box, frame rate, frame count) that SVGAParser read, which is what
// SVGAImageView needs to play for the right time; no sprites or images are kept.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final double videoWidth;
    private final double videoHeight;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(double videoWidth, double videoHeight, int fps, int frames) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps;
        this.frames = frames;
    }

    public double getVideoWidth() {
        return videoWidth;
    }

    public double getVideoHeight() {
        return videoHeight;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
