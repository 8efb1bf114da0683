package com.torvivik.android.firebase;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.LogUtils;

/**
 * Starts Firebase once, from the home screen. FirebaseApp takes its options from the
 * google-services values; without them it stays off and the trackers only log locally.
 */
public class FirebaseInitializer {
    private static final FirebaseInitializer INSTANCE = new FirebaseInitializer();

    private boolean initialized;

    public static FirebaseInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = SocialApplication.getAppContext();
        FirebaseApp app = FirebaseApp.initializeApp(context);
        if (app == null) {
            LogUtils.info("FirebaseInitializer", "no Firebase options, Firebase stays off");
            return;
        }
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
    }
}
