/*
 * Receives the stages of an ImageLoader load: progress, a resolved local path, the bitmap, or
 * failure.
 */
package com.cloud.im.ui.image;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onProgress(int progress, boolean success);

    void onPathResolved(String path);

    void onBitmapLoaded(Bitmap bitmap);

    void onFailed();
}
