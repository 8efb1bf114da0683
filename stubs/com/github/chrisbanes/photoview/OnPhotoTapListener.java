// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview.OnPhotoTapListener), a library that
// no registry serves: told of a tap on the shown photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * @param x where the tap fell across the photo's width, from 0 to 1
     * @param y where the tap fell across the photo's height, from 0 to 1
     */
    void onPhotoTap(ImageView view, float x, float y);
}
