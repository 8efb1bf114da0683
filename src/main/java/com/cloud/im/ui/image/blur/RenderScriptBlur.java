/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur applied to a downscaled copy. The
 * result is a new ARGB_8888 bitmap at the reduced size, and the source is only read. A
 * RenderScript context is created for each call and destroyed in finally.
 */
package com.cloud.im.ui.image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * RenderScript 模糊: 先按 scale 缩小再模糊 (radius 最大 25)
 */
public class RenderScriptBlur {

    public static Bitmap blur(Context context, Bitmap bitmap, int radius, float scale) throws RSRuntimeException {
        // Each side is rounded and kept at least 1 pixel. A 100x50 bitmap at scale 0.1 becomes
        // 10x5; at scale 0.001 it becomes 1x1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap input = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        RenderScript rs = null;
        try {
            rs = RenderScript.create(context);
            Allocation in = Allocation.createFromBitmap(rs, input);
            Allocation out = Allocation.createTyped(rs, in.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // The intrinsic accepts radii greater than 0 and up to 25, so the value is clamped to
            // 1..25. A radius of 40 blurs the same as 25.
            script.setRadius(Math.max(1, Math.min(25, radius)));
            script.setInput(in);
            script.forEach(out);
            out.copyTo(output);
            return output;
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }
}
