/*
 * Reads the stored config and user info to report the state of the VIP switch.
 */
package com.torvivik.android.helper;

import android.text.TextUtils;

import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.ConfigData;

public class VipStatus {

    /**
     * True only when the VIP switch is 1, the payment app id and key are both non-empty, and the
     * user's profileStatus is 1.
     */
    public static boolean isVipProfileComplete() {
        ConfigData configData = DevicePrefs.getInstance().getConfigInfo();
        return configData.getVipSwitch() == 1
                && !TextUtils.isEmpty(configData.getPayAppId())
                && !TextUtils.isEmpty(configData.getPayAppKey())
                && DevicePrefs.getInstance().getUserInfo().getProfileStatus() == 1;
    }

    /**
     * Checks the VIP switch alone, without the payment keys or profile status.
     */
    public static boolean isEnabled() {
        return DevicePrefs.getInstance().getConfigInfo().getVipSwitch() == 1;
    }
}
