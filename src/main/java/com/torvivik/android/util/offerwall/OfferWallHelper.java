package com.torvivik.android.util.offerwall;

import android.app.Activity;

import com.torvivik.android.util.LogUtils;

/**
 * Entry to the offer wall of the free gems screen. The offer wall service (Fyber) is not part of
 * this build, so start prepares no session and show finds no offers, as the service does when it
 * cannot be reached.
 */
public class OfferWallHelper {
    private static final String TAG = "OfferWallHelper";

    public static void start(Activity activity, String userId, String securityToken) {
        LogUtils.debug(TAG, "offer wall not available");
    }

    public static void show(Activity activity) {
        LogUtils.debug(TAG, "no offers");
    }
}
