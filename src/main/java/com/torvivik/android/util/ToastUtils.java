/*
 * Thin wrappers over Toast.makeText and the Toast constructor. Each factory returns the toast
 * without showing it, so the caller can set it up and call show. show(String) builds a short toast
 * on the application context and shows it at once.
 */
package com.torvivik.android.util;

import android.content.Context;
import android.widget.Toast;

import com.torvivik.android.SocialApplication;

/**
 * Plain system toasts.
 */
public class ToastUtils {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int textResId, int duration) {
        return Toast.makeText(context, textResId, duration);
    }

    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * An empty toast for a caller that sets its own view.
     */
    public static Toast createToast(Context context) {
        return new Toast(context);
    }

    public static void show(String text) {
        Toast.makeText(SocialApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
