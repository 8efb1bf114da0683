/*
 * Static helpers that fetch strings, colours, fonts and drawables from the application's
 * resources, and convert dp to pixels with a cached screen density. Two helpers put a drawable on
 * the start or end side of a TextView by checking the RTL flag from ScreenUtils. The members at
 * the bottom are other names that delegate to the methods above.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.core.content.res.ResourcesCompat;

import com.torvivik.android.SocialApplication;

public class ResourceUtils {

    /**
     * A value of 0 means the density has not been read yet.
     */
    private static float density = 0;

    public static float getDensity() {
        // Reads the density once and keeps it for later calls.
        if (density <= 0) {
            density = getResources2().getDisplayMetrics().density;
        }

        return density;
    }

    public static Resources getResources2() {
        return SocialApplication.getApplication().getResources();
    }

    public static int getColor2(int colorId) {

        return getResources2().getColor(colorId);
    }

    public static Typeface getFont(@FontRes int id){

        return ResourcesCompat.getFont(SocialApplication.getApplication(),id);
    }

    public static String getString2(int resId) {

        return SocialApplication.getApplication().getString(resId);
    }

    public static String getFormattedString(int resId,Object... formatArgs) {

        return getResources2().getString(resId, formatArgs);
    }

    public static Drawable getDrawable2(int drawableId) {
        return getResources2().getDrawable(drawableId);
    }

    /**
     * In RTL the drawable goes in the left slot and in LTR in the right slot, so the side flips
     * with the layout direction.
     */
    public static void setDrawableStartByLayout(TextView textView, int id) {
        Drawable drawable = getResources2().getDrawable(id);
        // 设置边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (ScreenUtils.isRtl()){
            textView.setCompoundDrawables(drawable, null, null, null);
        }else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * The mirror of setDrawableStartByLayout: the right slot in RTL, the left slot in LTR.
     */
    public static void setDrawableEndByLayout(TextView textView, int id) {
        Drawable drawable = getResources2().getDrawable(id);
        // 设置边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (ScreenUtils.isRtl()){
            textView.setCompoundDrawables(null, null, drawable, null);
        }else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }


    public static int dpToPx(float dp) {
        // Example: density 2.75 and 10 dp give 27.5, which rounds to 28 px.
        return Math.round(dp * getDensity());
    }

    // Other names the screens call the members above by

    public static Resources getResources() {
        return getResources2();
    }

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static String getResString(int resId) {
        return getString2(resId);
    }

    public static int getColor(int colorId) {
        return getColor2(colorId);
    }

    /**
     * Returns the application context, never an activity.
     */
    public static Context getContext() {
        return SocialApplication.getApplication();
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * Delegates to setDrawableEndByLayout. The drawable lands on the left only in LTR; in RTL it
     * lands on the right.
     */
    public static void setDrawableLeft(TextView textView, int id) {
        setDrawableEndByLayout(textView, id);
    }

}
