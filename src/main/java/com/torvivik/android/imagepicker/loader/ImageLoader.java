package com.torvivik.android.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * How the image picker loads a picture from a file path into a view; the app hands it
 * GlideImageLoader.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String imagePath, ImageView imageView, int width, int height);

    void displayRoundedImage(Activity activity, String imagePath, ImageView imageView, int width, int height);
}
