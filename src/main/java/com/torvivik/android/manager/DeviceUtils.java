package com.torvivik.android.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.torvivik.android.SocialApplication;

/**
 * What this device can run.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The beauty renderer draws through OpenGL ES 2.0 or later: true when the device reports it.
     */
    public static boolean isSupported() {
        ActivityManager manager = (ActivityManager) SocialApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager != null ? manager.getDeviceConfigurationInfo() : null;
        return info != null && info.reqGlEsVersion >= 0x20000;
    }
}
