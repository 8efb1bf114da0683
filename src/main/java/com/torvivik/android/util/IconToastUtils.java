package com.torvivik.android.util;

/**
 * The icon toast under the name the report and block dialogs use; see ToastUtils2.
 */
public class IconToastUtils {

    public static void show(boolean top, String message, int iconRes) {
        ToastUtils2.showIconToast(top, message, iconRes);
    }
}
