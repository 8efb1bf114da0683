/*
 * Loads local image files into ImageViews through Glide, either unchanged or as a square cut from
 * the top of the image with rounded corners. The rounded path picks its source by device. On
 * devices flagged by ScreenUtils.isSpecialDevice and running API 29, it loads a content Uri looked
 * up through EffectFiles. Elsewhere it loads a file Uri built from the path.
 */
package com.torvivik.android.imageload;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.utils.ScreenUtils;
import com.cloud.im.utils.EffectFiles;

import java.io.File;

public class GlideImageLoader implements com.torvivik.android.imagepicker.loader.ImageLoader{
    @Override
    public void displayImage(Activity activity, String imagePath, ImageView imageView, int width, int height) {
        // width and height are unused here, so Glide sizes this load from the target view.
        Glide.with(activity)
              .load(Uri.fromFile(new File(imagePath)))
                .into(imageView);
    }

    @Override
    public void displayRoundedImage(Activity activity, String imagePath, ImageView imageView, int width, int height) {
        if (ScreenUtils.isSpecialDevice() && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            Uri uri = EffectFiles.getImageContentUri(activity, imagePath);
            // When no content Uri is found, the call returns and the view keeps whatever it
            // already showed.
            if (uri == null) {
                return;
            }
            // These bitmaps skip the memory cache but use every disk cache strategy.
            // TopCropTransform runs before RoundedCorners, so the radius-10 rounding is applied to
            // the cropped square.
            Glide.with(activity).asBitmap().load(uri).apply(new RequestOptions().override(width, height)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform( new TopCropTransform(), new RoundedCorners(10)))
                    .into(imageView);
        } else {
            Glide.with(activity).asBitmap().load(Uri.fromFile(new File(imagePath))).apply(new RequestOptions().override(width, height)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform( new TopCropTransform(), new RoundedCorners(10)))
                    .into(imageView);
        }
    }
}
