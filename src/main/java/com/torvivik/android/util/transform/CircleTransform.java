/*
 * Glide transformation that crops a bitmap to a centred circle using
 * TransformationUtils.circleCrop. It has no settings, so identity and the cache key are fixed
 * values.
 */
package com.torvivik.android.util.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that crops a picture to a centred circle (avatars).
 */
public class CircleTransform extends BitmapTransformation {
    /**
     * These bytes form the disk-cache key; changing the string makes circle crops already cached
     * unreachable.
     */
    private static final byte[] ID = "com.torvivik.android.util.transform.CircleTransform".getBytes(CHARSET);

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Every CircleTransform, subclasses included, counts as equal, which matches the fixed
        // hashCode, so Glide treats them as one transformation in its memory cache.
        return o instanceof CircleTransform;
    }

    @Override
    public int hashCode() {
        return CircleTransform.class.getName().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
