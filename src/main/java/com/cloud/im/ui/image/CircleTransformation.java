/*
 * Glide transformation that cuts a square with side min(width, height) from the top-left of the
 * source and draws it as an anti-aliased circle on a pooled bitmap. outWidth and outHeight are
 * ignored. The disk cache key is only the fixed ID, so every instance caches alike.
 */
package com.cloud.im.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleTransformation extends BitmapTransformation {
    private static final byte[] ID = "com.cloud.im.ui.image.IMCircleTransformation".getBytes(Key.CHARSET);

    public CircleTransformation(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap trim;
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The square is taken from (0, 0), not the centre. For example, a 200x300 source keeps its
        // top 200x200.
        trim = Bitmap.createBitmap(toTransform, 0, 0, size, size);
        Bitmap target = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(trim, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2.0f;
        canvas.drawCircle(r, r, r, paint);
        // createBitmap can return the source itself when no crop is needed, so only a separate
        // copy is recycled.
        if (trim != toTransform) {
            trim.recycle();
        }
        return target;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
    }
}
