package com.torvivik.android.util.account;

import android.text.TextUtils;

import com.torvivik.android.config.DevicePrefs;

public class AccountState {

    /**
     * No login token is stored (never logged in, or logged out).
     */
    public static boolean isLoggedOut() {
        return TextUtils.isEmpty(DevicePrefs.getInstance().getToken());
    }
}
