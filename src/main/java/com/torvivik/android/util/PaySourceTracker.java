package com.torvivik.android.util;

/**
 * Keeps the source of a gems purchase for its order, as EventTracker does.
 */
public class PaySourceTracker {
    private static final PaySourceTracker INSTANCE = new PaySourceTracker();

    public static PaySourceTracker getInstance() {
        return INSTANCE;
    }

    public void trackSource(String source) {
        EventTracker.getInstance().setSource(source);
    }
}
