package com.torvivik.android.ui.audio;

import android.content.Context;

import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.ui.subscription.SubscriptionActivity;

/**
 * Subscription Gate
 */
public class SubscriptionGate {
    /**
     * Checks whether the user may go on; without a network a toast is shown,
     * and when the subscription status is not 1 the subscription page is opened.
     * @param context Context
     * @return true if the user may go on
     */
    public static boolean isAllowed(Context context) {
        // Both branches check the network first, so offline users only get the toast and never
        // reach the subscription page.
        if (DevicePrefs.getInstance().getUserInfo().getSubscriptionStatus() == 1) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils2.showByCode(1000);
                return false;
            }
            return true;
        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                ToastUtils2.showByCode(1000);
                return false;
            }
            // Still returns false after opening the page, so the caller must not proceed.
            SubscriptionActivity.start(context);
            return false;
        }
    }
}
