package com.torvivik.android.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.LogUtils;

import java.util.Map;

/**
 * Logs the app's events to Firebase Analytics, with their parameters as strings.
 */
public class FirebaseTracker {
    private static final FirebaseTracker INSTANCE = new FirebaseTracker();

    public static FirebaseTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public void logEvent(String name, Map<String, ?> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try {
            FirebaseAnalytics.getInstance(SocialApplication.getAppContext()).logEvent(name, bundle);
        } catch (RuntimeException e) {
            // Firebase is not set up (no google-services values): the event is only logged here.
            LogUtils.debug("FirebaseTracker", name, bundle, e);
        }
    }

    public void track(String name) {
        logEvent(name);
    }

    public void trackEvent(String name) {
        logEvent(name);
    }

    public void trackEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void logEventWithParams(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void logParamsEvent(String name, Map<String, ?> params) {
        logEvent(name, params);
    }

    public void logEventWithMap(String name, Map<String, ?> params) {
        logEvent(name, params);
    }
}
