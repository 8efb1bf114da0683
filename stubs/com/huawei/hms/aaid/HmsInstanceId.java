// Stand-in for Huawei HMS push (com.huawei.hms.aaid.HmsInstanceId), which no registry serves.
// Push is a service that is not rebuilt: there is no HMS Core to answer here, so, as on a device
// that is offline, no token is issued (an empty token).
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {

    private HmsInstanceId(Context context) {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
