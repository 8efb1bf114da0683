/*
 * Converts a length in density-independent pixels to whole device pixels by scaling with the
 * screen density and rounding to the nearest integer.
 */
package com.torvivik.android.imagepicker.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
