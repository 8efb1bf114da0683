/*
 * Glide transformation that draws the source through a rounded-rectangle path on a pooled bitmap
 * of the same size, ignoring the requested output size. The corner radii are given in dp, turned
 * into pixels once in the constructor with the system display density, and stored as the eight x/y
 * values that Path.addRoundRect expects. Those eight values also form the disk cache key.
 */
package com.cloud.im.ui.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CornerTransformation extends BitmapTransformation {
    private static final byte[] ID = "com.cloud.im.ui.image.IMCornerTransformation".getBytes(Key.CHARSET);
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomRightRadius;
    private float bottomLeftRadius;
    private float radius = 0f;
    /**
     * Holds x and y radius pairs in the order top-left, top-right, bottom-right, bottom-left,
     * which is the layout Path.addRoundRect reads.
     */
    private float cornerRadii[];

    public CornerTransformation(Context context, int radius) {
        super();
        // Converts dp to pixels. For example, 8 dp at density 3.0 gives a 24 px radius on every
        // corner.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
        cornerRadii = new float[8];
        cornerRadii[1] = this.radius;
        cornerRadii[0] = this.radius;
        cornerRadii[3] = this.radius;
        cornerRadii[2] = this.radius;
        cornerRadii[5] = this.radius;
        cornerRadii[4] = this.radius;
        cornerRadii[7] = this.radius;
        cornerRadii[6] = this.radius;
    }

    public CornerTransformation(Context context, int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        super();
        this.topLeftRadius = Resources.getSystem().getDisplayMetrics().density * topLeftRadius;
        this.topRightRadius = Resources.getSystem().getDisplayMetrics().density * topRightRadius;
        this.bottomLeftRadius = Resources.getSystem().getDisplayMetrics().density * bottomLeftRadius;
        this.bottomRightRadius = Resources.getSystem().getDisplayMetrics().density * bottomRightRadius;
        cornerRadii = new float[8];
        cornerRadii[1] = this.topLeftRadius;
        cornerRadii[0] = this.topLeftRadius;
        cornerRadii[3] = this.topRightRadius;
        cornerRadii[2] = this.topRightRadius;
        // Bottom-right comes before bottom-left here, so the constructor's argument order differs
        // from the array order.
        cornerRadii[5] = this.bottomRightRadius;
        cornerRadii[4] = this.bottomRightRadius;
        cornerRadii[7] = this.bottomLeftRadius;
        cornerRadii[6] = this.bottomLeftRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Eight floats at 4 bytes each make 32 bytes, so instances with different radii get
        // different cache keys.
        ByteBuffer buffer = ByteBuffer.allocate(cornerRadii.length * 4);
        for (float r : cornerRadii) {
            buffer.putFloat(r);
        }
        messageDigest.update(buffer.array());
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmapRaw) {
        if (bitmapRaw == null) {
            return null;
        }
        // Same size as the input. Only the corners outside the path stay transparent.
        Bitmap target = pool.get(bitmapRaw.getWidth(), bitmapRaw.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmapRaw, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bitmapRaw.getWidth(), bitmapRaw.getHeight());
        Path path = new Path();
        // The shader paints the source wherever the path is filled, which produces the rounded
        // corners.
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CCW);
        canvas.drawPath(path, paint);
        return target;
    }
}
