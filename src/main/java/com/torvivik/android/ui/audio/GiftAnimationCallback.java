package com.torvivik.android.ui.audio;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;

/**
 * When onFinished() fires, the SVGA gift animation is hidden and the static gift icon is shown in its
 * place.
 */
class GiftAnimationCallback implements SVGACallback {
    final AudioRoomActivity activity;

    GiftAnimationCallback(AudioRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onFinished() {
        activity.binding.svgaGiftAnim.setVisibility(View.INVISIBLE);
        activity.binding.ivGiftIcon.setVisibility(View.VISIBLE);
        activity.binding.ivGiftIcon.setImageResource(2131231571);
    }
}
