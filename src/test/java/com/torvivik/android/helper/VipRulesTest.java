/*
 * Stores a config and a user, both parsed with Gson, into DevicePrefs, then checks the VipStatus
 * and VipGuide switches against them. Each given call replaces both stored objects. Fields left
 * out of the JSON therefore hold what a new object holds, not the previous case's values.
 */
package com.torvivik.android.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.ConfigData;
import com.torvivik.android.ui.me.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The VIP switches read from the server config and the user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRulesTest {
    private final Gson gson = new Gson();

    private void given(String config, String user) {
        DevicePrefs.getInstance().setConfigInfo(gson.fromJson(config, ConfigData.class));
        DevicePrefs.getInstance().setUserInfo(gson.fromJson(user, UserInfo.class));
    }

    @Test
    public void vipProfileNeedsTheSwitchThePayKeysAndACompleteProfile() {
        given("{vipSwitch:1,payAppId:'app',payAppKey:'key'}", "{profileStatus:1}");
        assertTrue(VipStatus.isVipProfileComplete());
        assertTrue(VipStatus.isEnabled());

        // An empty pay key is enough to turn off the complete-profile check, even with the switch
        // on and a complete profile.
        given("{vipSwitch:1,payAppId:'app',payAppKey:''}", "{profileStatus:1}");
        assertFalse(VipStatus.isVipProfileComplete());

        // vipSwitch 0 turns off both isEnabled and the complete-profile check.
        given("{vipSwitch:0,payAppId:'app',payAppKey:'key'}", "{profileStatus:1}");
        assertFalse(VipStatus.isVipProfileComplete());
        assertFalse(VipStatus.isEnabled());
    }

    @Test
    public void guideShowsForVipTypeOneByMode() {
        given("{guideMode:1,guideFlag:1}", "{vipType:1}");
        assertTrue(VipGuide.getInstance().canShowGuide());

        given("{guideMode:1,guideFlag:0}", "{vipType:1}");
        assertFalse(VipGuide.getInstance().canShowGuide());

        // guideMode 2 shows the guide with no guideFlag set; mode 1 needs guideFlag 1, mode 0 does
        // not show it for this user, and vipType 2 keeps it hidden even in mode 2.
        given("{guideMode:2}", "{vipType:1}");
        assertTrue(VipGuide.getInstance().canShowGuide());

        given("{guideMode:0}", "{vipType:1}");
        assertFalse(VipGuide.getInstance().canShowGuide());

        given("{guideMode:2}", "{vipType:2}");
        assertFalse(VipGuide.getInstance().canShowGuide());
    }
}
