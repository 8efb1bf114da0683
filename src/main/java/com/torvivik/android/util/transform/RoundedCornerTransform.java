/*
 * Rounds a bitmap's corners for Glide. With no corner flagged it hands the work to
 * TransformationUtils.roundedCorners; otherwise it paints the whole rounded image itself and then
 * repaints each flagged corner as a square patch of the same image. The flags set by setCorners
 * take part in equals and in the disk-cache key, so changing them on an instance already given to
 * Glide changes its identity.
 */
package com.torvivik.android.util.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds a picture's corners by the given pixels (banners). setCorners
 * keeps the flagged corners square.
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private static final byte[] ID = "com.torvivik.android.util.transform.RoundedCornerTransform".getBytes(CHARSET);

    private final int radiusPx;
    private boolean squareLeftTop;
    private boolean squareRightTop;
    private boolean squareLeftBottom;
    private boolean squareRightBottom;

    public RoundedCornerTransform(Context context, int radiusPx) {
        this.radiusPx = radiusPx;
    }

    public void setCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        squareLeftTop = leftTop;
        squareRightTop = rightTop;
        squareLeftBottom = leftBottom;
        squareRightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // With no corner kept square, Glide's own rounded-corner helper is enough.
        if (!squareLeftTop && !squareRightTop && !squareLeftBottom && !squareRightBottom) {
            return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
        }
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source bitmap's size rather than outWidth by outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A CLAMP shader maps the bitmap's pixels one to one onto the canvas, so any shape drawn
        // with this paint shows the image beneath it.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radiusPx, radiusPx, paint);
        // Example: with radiusPx 20 on a 200 by 100 bitmap, squareRightBottom paints the rect x
        // 180 to 200, y 80 to 100 with the same shader, filling the rounded-off corner back in.
        if (squareLeftTop) {
            canvas.drawRect(0, 0, radiusPx, radiusPx, paint);
        }
        if (squareRightTop) {
            canvas.drawRect(width - radiusPx, 0, width, radiusPx, paint);
        }
        if (squareLeftBottom) {
            canvas.drawRect(0, height - radiusPx, radiusPx, height, paint);
        }
        if (squareRightBottom) {
            canvas.drawRect(width - radiusPx, height - radiusPx, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransform)) {
            return false;
        }
        RoundedCornerTransform other = (RoundedCornerTransform) o;
        return other.radiusPx == radiusPx
                && other.squareLeftTop == squareLeftTop
                && other.squareRightTop == squareRightTop
                && other.squareLeftBottom == squareLeftBottom
                && other.squareRightBottom == squareRightBottom;
    }

    @Override
    public int hashCode() {
        // The corner flags are left out of the hash; objects equal by equals still hash alike,
        // because they share radiusPx.
        return RoundedCornerTransform.class.getName().hashCode() + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius is written as four big-endian bytes followed by one byte per corner flag, so
        // each combination of radius and corners caches separately.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array());
        messageDigest.update(new byte[] {
                (byte) (squareLeftTop ? 1 : 0),
                (byte) (squareRightTop ? 1 : 0),
                (byte) (squareLeftBottom ? 1 : 0),
                (byte) (squareRightBottom ? 1 : 0)});
    }
}
