/*
 * Process-wide singleton over one private SharedPreferences file; clear removes every key in it.
 */
package com.account.session.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvivik.android.SocialApplication;

/**
 * The signed-in account's session file; logging out clears it.
 */
public class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Looked up from the application context on each call, so the instance holds no Context.
        return SocialApplication.getAppContext().getSharedPreferences("account_session", Context.MODE_PRIVATE);
    }

    public void clear() {
        // apply commits the change in memory at once and writes it to disk in the background.
        prefs().edit().clear().apply();
    }
}
