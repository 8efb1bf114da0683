package com.torvivik.android.util;

/**
 * Records where the user went to buy from (the purchase source), as EventTracker keeps it.
 */
public class UsageRecorder {
    private static final UsageRecorder INSTANCE = new UsageRecorder();

    public static UsageRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String source) {
        EventTracker.getInstance().setSource(source);
    }
}
