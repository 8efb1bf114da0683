package com.torvivik.android.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Crops a bitmap to its top square, its side the smaller of width and height. A 300x500 source gives a 300x300 result taken
 * from the top.
 */
public class TopCropTransform extends BitmapTransformation {

    /**
     * These bytes feed Glide's disk cache key. Changing the string gives this transform new cache
     * entries, and results stored under the old key are no longer found.
     */
    private static final byte[] cacheKeyBytes = "com.gaga.live.imageloader.GlideTopTransform".getBytes(Key.CHARSET);

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the output size comes only from the source size.
        return cropToSquare(pool,bitmap);
    }

    @Override
    public boolean equals(Object o) {
        // The transform has no state, so any two instances are equal. equals, hashCode and the
        // cache key must stay consistent with each other.
        return o instanceof TopCropTransform;
    }

    @Override
    public int hashCode() {
        return 1193169159;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
    }


    // Draws the top square (side = smaller of width and height) of the source bitmap
    private Bitmap cropToSquare(BitmapPool pool, Bitmap bitmap) {
        // A null source gives a null result.
        if(bitmap == null) return null;
        // The result is RGB_565, so the source's alpha channel is dropped.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRect(new RectF(0, 0, size, size), paint);

        return result;
    }
}
