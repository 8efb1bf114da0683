/*
 * ImageView that clips its drawing to a rounded rectangle covering the whole view. setCornerRadius
 * converts per-corner radii from dp to pixels once, and every onDraw reuses them. Until
 * setCornerRadius is called, all radii are 0 and the corners stay square.
 */
package com.cloud.im.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片: 四个角可分别设置 (dp)
 */
public class CornerImageView extends AppCompatImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * radius 用于所有角; 其余四个非 0 时替换对应角: 左上, 左下, 右上, 右下
     */
    public void setCornerRadius(int radius, int leftTop, int leftBottom, int rightTop, int rightBottom) {
        // Values are treated as dp and multiplied by density. With radius 8 at density 2.0, every
        // corner passed as 0 gets 16 px. Because 0 means "use radius", a single corner cannot be
        // made square while radius is nonzero.
        float density = getResources().getDisplayMetrics().density;
        // Slots follow the order Path.addRoundRect expects: top-left, top-right, bottom-right,
        // bottom-left. This differs from the parameter order of the method.
        setCorner(0, (leftTop != 0 ? leftTop : radius) * density);
        setCorner(1, (rightTop != 0 ? rightTop : radius) * density);
        setCorner(2, (rightBottom != 0 ? rightBottom : radius) * density);
        setCorner(3, (leftBottom != 0 ? leftBottom : radius) * density);
        invalidate();
    }

    private void setCorner(int corner, float value) {
        // Each corner takes an x and a y radius at positions 2i and 2i+1. Setting both to the same
        // value gives circular corners.
        radii[corner * 2] = value;
        radii[corner * 2 + 1] = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // The save count lets the clip be undone once the image has drawn, so anything drawn
        // afterwards on this canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
