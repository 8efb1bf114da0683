/*
 * Blurs in plain Java. Pixels are first averaged along each row over a window of radius pixels
 * into a scratch array, then along each column back into the pixel array, which is written to the
 * bitmap. Alpha, red, green and blue are each averaged separately.
 */
package com.cloud.im.ui.image.utils;

import android.graphics.Bitmap;

/**
 * 位图模糊 (RenderScript 不可用时的替代): 横向与纵向两遍盒式模糊
 */
public class BitmapUtils {

    /**
     * canReuse 为 true 时直接修改传入的位图
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuse) {
        // The source is changed in place only if canReuse is set and the bitmap is mutable.
        // Otherwise a mutable ARGB_8888 copy is blurred and the source is left as it was.
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 still returns the copy, not the source, when reuse is not possible.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        boxBlur(pixels, out, w, h, radius, true);
        boxBlur(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges, so count varies. With radius 2 and length
                // 10, pixel 0 averages 3 samples and pixel 5 averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Each channel sum divided by count stays within 0..255, so the shifted channels
                // never overlap.
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
