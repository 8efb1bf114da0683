package com.torvivik.android.util;

import android.content.Context;

import com.torvivik.android.base.common.utils.NetworkUtils;

/**
 * The notification permission check and settings page, as NetworkUtils has them.
 */
public class NotificationUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NetworkUtils.isNotificationEnabled(context);
    }

    public static void openNotificationSettings(Context context) {
        NetworkUtils.openNotificationSettings(context);
    }
}
