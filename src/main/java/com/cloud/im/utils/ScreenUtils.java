package com.cloud.im.utils;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * 屏幕与语言工具
 */
public class ScreenUtils {

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 当前语言代码, 如 "en", "ar"
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 当前语言是否从右向左书写
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 分区存储的设备 (Android 10 起), 本地文件需按分区存储方式访问
     */
    public static boolean isSpecialDevice() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
