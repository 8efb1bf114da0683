package com.torvivik.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Version names and links that open outside the app.
 */
public class VersionUtils {

    /**
     * Compares dotted versions part by part as numbers: negative when a is older than b, 0 when
     * equal, positive when newer. Missing parts count as 0; an empty version is the oldest.
     */
    public static int compareVersion(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return TextUtils.isEmpty(a) ? (TextUtils.isEmpty(b) ? 0 : -1) : 1;
        }
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? parse(left[i]) : 0;
            long r = i < right.length ? parse(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        return ScreenUtils.getVersionName(context);
    }

    /**
     * Opens the link in the app that handles it (browser, store).
     */
    public static void openLink(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtils.warn("VersionUtils", "no app for " + url);
        }
    }
}
