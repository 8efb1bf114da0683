/*
 * Glide transformation that shrinks the source by the sampling factor, optionally darkens it,
 * centre-crops it to the target size and blurs it. RenderScript does the blur, with
 * BitmapUtils.blur used when RenderScript throws. radius, sampling and strength make up equality
 * and the disk cache key, so transformations with the same values share cached results.
 */
package com.cloud.im.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.cloud.im.ui.image.utils.BitmapUtils;
import com.cloud.im.ui.image.blur.RenderScriptBlur;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {
    private static final byte[] ID = "jp.wasabeef.glide.transformations.BlurTransformation.1".getBytes(Key.CHARSET);

    /**
     * Used when no sampling is given. A value of 1 keeps full resolution.
     */
    private static int defaultSampling = 1;
    /**
     * Only values strictly between 0 and 1 darken the image. The default -1 means no overlay.
     */
    private float strength = -1f;

    public BlurTransformation(Context context, int radius) {
        this(context, radius, defaultSampling);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        this(context, radius, sampling, -1f);
    }

    public BlurTransformation(Context context, int radius, int sampling, float strength) {
        appContext = context.getApplicationContext();
        this.strength = strength;
        this.radius = radius;
        this.sampling = sampling;
    }

    private Context appContext;
    private int radius;
    private int sampling;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // sampling must not be 0, since width / sampling would throw ArithmeticException. For
        // example, a 400x300 source with sampling 4 gets a 100x75 pooled bitmap.
        Bitmap bitmap = pool.get(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source exactly fill the smaller
        // bitmap.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        try {
            canvas.drawBitmap(toTransform, 0, 0, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (strength > 0 && strength < 1) {
            // The alpha is (int)(strength * 255 + 0.2). For example, strength 0.5 gives 127.7,
            // which becomes 127, a roughly half-opaque black.
            new Canvas(bitmap).drawColor(Color.argb((int) (strength * 255 + 0.2f), 0, 0, 0));
        }

        // This compares the source size, not the shrunken one, so a crop happens whenever the
        // source differs from the requested size.
        if (width != outWidth || height != outHeight) {
            bitmap = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
        }

        // Blur with RenderScript, fall back to the other blur if RenderScript fails
        try {
            // The 1/sampling factor is passed along with the radius.
            bitmap = RenderScriptBlur.blur(appContext, bitmap, radius, 1 / (float) sampling);
        } catch (RSRuntimeException e) {
            bitmap = BitmapUtils.blur(bitmap, radius, true);
        }
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        // These are the same three values that go into the disk cache key, so equal
        // transformations also hash and cache alike.
        return radius == other.radius && sampling == other.sampling
                && Float.compare(strength, other.strength) == 0;
    }

    @Override
    public int hashCode() {
        return 737513610 + radius * 1000 + sampling * 10 + 31 * Float.floatToIntBits(strength);
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Appends the parameters as text after the fixed ID, for example "10,4,-1.0".
        messageDigest.update((radius + "," + sampling + "," + strength).getBytes(Key.CHARSET));
    }
}
