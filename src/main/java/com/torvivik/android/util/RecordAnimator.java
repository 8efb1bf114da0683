package com.torvivik.android.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * The "playing" state of a voice clip row: while started, its icon pulses next to the duration
 * text; stop() puts it back.
 */
public class RecordAnimator {
    private final TextView durationView;
    private final View iconView;

    public RecordAnimator(TextView durationView, View iconView) {
        this.durationView = durationView;
        this.iconView = iconView;
    }

    public void start() {
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.3f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        iconView.startAnimation(pulse);
        durationView.setSelected(true);
    }

    public void stop() {
        iconView.clearAnimation();
        durationView.setSelected(false);
    }
}
