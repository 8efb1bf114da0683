package com.torvivik.android.live;

import com.torvivik.android.config.DevicePrefs;

/** Whether the live feature is on: the switch that DevicePrefs.setKeyIsShowLive stores. */
public class LiveConfig {

    public static boolean isEnabled() {
        return DevicePrefs.getInstance().getLong("key_is_show_live", 0L) == 1L;
    }
}
