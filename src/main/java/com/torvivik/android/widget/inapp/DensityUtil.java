/*
 * Turns dp into whole pixels, and reads the system status bar height.
 */
package com.torvivik.android.widget.inapp;

import android.content.Context;

/**
 * Converts dp to pixels with the density of the given context.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, so the result is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
