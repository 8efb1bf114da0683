package com.live.game;

import android.graphics.Bitmap;

/**
 * Answer to GameCallback.loadAvatar: the loaded avatar, or the reason it could not be loaded.
 */
public interface AvatarCallback {

    void onLoaded(Bitmap bitmap);

    void onFailed(String message, Throwable error);
}
