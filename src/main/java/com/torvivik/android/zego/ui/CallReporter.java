package com.torvivik.android.zego.ui;

import com.torvivik.android.SocialApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to analytics that a call screen opened: with whom, from which scene, by which user.
 */
public class CallReporter {

    public static void report(long peerId, int scene, long uid) {
        Map<String, String> params = new HashMap<>();
        params.put("peer_id", String.valueOf(peerId));
        params.put("scene", String.valueOf(scene));
        params.put("uid", String.valueOf(uid));
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "call_report", params);
    }
}
