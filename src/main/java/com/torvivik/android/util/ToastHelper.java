package com.torvivik.android.util;

import android.view.View;

/**
 * The toasts under the names the nearby list uses; see ToastUtils2.
 */
public class ToastHelper {

    public static void showNotice(boolean top, String title, String message, int iconRes,
                                  View.OnClickListener listener) {
        ToastUtils2.showPrompt(top, title, message, iconRes, listener);
    }

    public static void showError(int code) {
        ToastUtils2.showToast(code);
    }
}
