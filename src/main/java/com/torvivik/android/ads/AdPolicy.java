/*
 * Decides whether ads may show: the answer is false only when the user's ad-free flag equals 1.
 */
package com.torvivik.android.ads;

import com.torvivik.android.config.DevicePrefs;

/**
 * 广告投放策略
 */
public class AdPolicy {
    /**
     * 是否允许显示广告
     *
     * @return boolean 为true时，允许显示广告
     */
    public static boolean isAdAllowed() {
        if (DevicePrefs.getInstance().getUserInfo().getAdFreeFlag() == 1)
            return false;
        return true;
    }
}
