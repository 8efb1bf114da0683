package com.torvivik.android.util;

import android.content.Context;

/**
 * The app's id in reports: its package name.
 */
public class AppUtils {

    public static String getAppId(Context context) {
        return context.getPackageName();
    }
}
