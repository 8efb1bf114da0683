/*
 * Writes debug messages to logcat under one fixed tag; the two-argument form puts its own tag at
 * the front of the message instead of using it as the log tag.
 */
package lib.stats.sdk;

import android.util.Log;

/**
 * Debug log of the statistics SDK.
 */
public final class StatsLog {
    private static final String TAG = "StatsSdk";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }
}
