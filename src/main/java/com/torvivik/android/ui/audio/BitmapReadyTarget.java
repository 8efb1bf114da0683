/*
 * Adapts a Glide bitmap load to a BitmapCallback: once Glide delivers the decoded Bitmap, it goes
 * to the callback unchanged.
 */
package com.torvivik.android.ui.audio;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.live.game.BitmapCallback;

class BitmapReadyTarget extends SimpleTarget<Bitmap> {
    final AudioRoomActivity activity;
    final BitmapCallback callback;

    BitmapReadyTarget(AudioRoomActivity activity, BitmapCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * No failure hook is defined here, so the callback hears only of loads that succeed.
     */
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        callback.onBitmapLoaded(resource);
    }
}
