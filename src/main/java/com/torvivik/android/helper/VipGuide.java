/*
 * Decides whether a guide may be shown, and only for users whose vipType is 1.
 */
package com.torvivik.android.helper;

import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.ConfigData;

public class VipGuide {

    private static final VipGuide instance = new VipGuide();

    public static VipGuide getInstance() {
        return instance;
    }

    /** 指引 是否可用 */
    public boolean canShowGuide() {
        ConfigData configData = DevicePrefs.getInstance().getConfigInfo();

        int vipType = DevicePrefs.getInstance().getUserInfo().getVipType();
        if (vipType != 1) {
            return false;
        }

        // guideMode 0 turns the guide off, 1 shows it only when guideFlag is 1, and 2 always shows
        // it; any other mode returns false.
        if (configData.getGuideMode() == 0) { // 关闭指引
            return false;
        } else if (configData.getGuideMode() == 1 && configData.getGuideFlag() == 1) {
            return true;
        } else return configData.getGuideMode() == 2;
    }
}
