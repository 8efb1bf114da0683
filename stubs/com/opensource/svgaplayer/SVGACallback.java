// Stand-in for SVGAPlayer-Android (com.opensource.svgaplayer.SVGACallback), a library that no
// registry serves: told by an SVGAImageView when its animation steps, repeats, pauses or finishes.
// Each method does nothing unless the app overrides it.
package com.opensource.svgaplayer;

public interface SVGACallback {

    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
