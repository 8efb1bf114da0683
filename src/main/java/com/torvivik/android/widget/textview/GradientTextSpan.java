/*
 * Draws a range of text with a horizontal two-color gradient. It measures the width with the same
 * paint that draws the text and copies that paint's font metrics, so the span sits on the line
 * like ordinary text.
 */
package com.torvivik.android.widget.textview;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientTextSpan extends ReplacementSpan {
    private final int startColor;
    private final int endColor;

     /**
      * Both colors are packed ARGB ints, the form LinearGradient takes.
      */
     public GradientTextSpan(int startColor, int endColor) {
         this.startColor = startColor;
         this.endColor = endColor;
     }
     @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The gradient runs from x across the width of the span's range; startColor holds over the first
        // 70%, then blends into endColor, which CLAMP keeps past the end.
        paint.setShader(new LinearGradient(x, 0, x + paint.measureText(text, start, end), 0,
                new int[]{
                        startColor,
                        endColor,
                },
                new float[]{0.7f,1},
                Shader.TileMode.CLAMP));

        canvas.drawText(text, start, end, x, y, paint);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The cast drops the fraction, so a span measuring 42.7 reports a width of 42.
        final int textWidth = (int) paint.measureText(text, start, end);
        // 使用画笔自身的字体度量，使行高与普通文字一致
        final Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // fm may be null when only the width is wanted; the width is returned either way.
        if (fm != null) {
            fm.top = metricsInt.top;
            fm.ascent = metricsInt.ascent;
            fm.descent = metricsInt.descent;
            fm.bottom = metricsInt.bottom;
        }
        return textWidth;
    }
}
