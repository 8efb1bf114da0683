/*
 * Ad logging hooks whose two methods take a message and discard it.
 */
package com.torvivik.android.ads;

public class AdLogger {
    public static void log(String message) {

    }

    public static void logEvent(String message) {

    }
}
