/*
 * Turns state read from DevicePrefs into short labels and sends analytics events through
 * MobclickAgent with the application context. One eagerly created shared instance is used, and it
 * holds no state of its own: every call reads prefs when it runs. The purchase trackers label an
 * event by the last clicked position, and the two helper methods map user role or jump source to
 * fixed strings.
 */
package com.torvivik.android.helper;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /**
     * Role 5 is checked first, so it wins over VIP status; role 1 with vipStatus 1 gives "vip",
     * while role 1 with vipStatus 0 gives "other". getUserInfo is dereferenced directly, so it
     * must not return null.
     */
    public String getUserTier() {
        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        if(userInfo.getRole() == 5){
            return "anchor";
        } else if(userInfo.getRole() == 1 && userInfo.getVipStatus() == 1){
            return "vip";
        } else{
            return "other";
        }
    }

    public void logEvent(String name) {
        MobclickAgent.onEvent(SocialApplication.getAppContext(), name);
    }

    public void logEventWithMap(String name, Map<String, ?> params) {
        // Copies params into a HashMap of Object values to match onEventObject's argument; a null
        // params throws NullPointerException from the HashMap constructor.
        MobclickAgent.onEventObject(SocialApplication.getAppContext(), name, new HashMap<String, Object>(params));
    }

    public void trackGemsPurchase() {
        String vipItem;
        // Only position 6 gives "discovery"; e.g. position 3 sends vip_item "other" with the gems
        // event.
        int lastClickPositionGems = DevicePrefs.getInstance().getLastClickGemsPosition();
        if (lastClickPositionGems == 6) {
            vipItem = "discovery";
        } else {
            vipItem = "other";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("vip_item", vipItem);
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "gems_purchase_success", params);
    }

    public void trackVipPurchase() {
        String vipItem = null;
        // Same labelling as trackGemsPurchase, but it reads the last VIP click position and sends
        // the VIP purchase event.
        int lastClickPositionVip = DevicePrefs.getInstance().getLastClickVipPosition();
        if (lastClickPositionVip == 6) {
            vipItem = "discovery";
        } else {
            vipItem = "other";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("vip_item", vipItem);
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "vip_purchase_success", params);
    }

    /**
     * Jump sources 10001 to 10004 map to star, profile, chat and live; e.g. 10003 gives "chat",
     * and any other value, including 0, gives "other".
     */
    public String getEntrySource(int jumpSource) {
        switch (jumpSource){
            case 10001: {
                return "star";
            }
            case 10002: {
                return "profile";
            }
            case 10003: {
                return "chat";
            }
            case 10004: {
                return "live";
            }
            default: {
                return "other";
            }
        }
    }
}
