package com.torvivik.android.util.lifecycle;

import android.app.ActivityManager;

/**
 * Whether the app is the one the user sees.
 */
public class ForegroundChecker {

    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
