/*
 * Logs a boost_profile analytics event, then opens BoostActivity from the application context only
 * when the user's vipLevel is not 1.
 */
package com.torvivik.android.ui.boost;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;

public class BoostLauncher {

    public static void openBoost() {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "boost_profile");
        if (1 != DevicePrefs.getInstance().getUserInfo().getVipLevel()) {
            BoostActivity.start(SocialApplication.getAppContext());
        }
    }
}
