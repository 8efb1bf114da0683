package com.torvivik.android.utils;

import android.app.Activity;

public class ActivityUtils {

    /**
     * False for a null activity and for one that is finishing or destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
