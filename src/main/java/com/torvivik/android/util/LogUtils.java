/*
 * Every public method hands its arguments to write, and they differ only in priority. Debug is
 * used by log, d, debug, logDebug, print, logMessage and logValue, and info is used by i, info and
 * logInfo. verbose, warn, error and logError each use the priority their name suggests. write
 * picks the tag, joins the remaining parts with spaces and passes the result to Log.println.
 */
package com.torvivik.android.util;

import android.util.Log;

/**
 * The app's logger. Every method takes (message) or (tag, message...) and writes to logcat; a
 * Throwable among the parts is logged with its stack trace.
 */
public class LogUtils {
    private static final String DEFAULT_TAG = "torvivik";

    public static void log(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void d(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void debug(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logDebug(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void print(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logMessage(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void logValue(Object... parts) {
        write(Log.DEBUG, parts);
    }

    public static void verbose(Object... parts) {
        write(Log.VERBOSE, parts);
    }

    public static void i(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void info(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void logInfo(Object... parts) {
        write(Log.INFO, parts);
    }

    public static void warn(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void logError(Throwable throwable) {
        // A single part means the default tag is used, and the message is just a newline followed
        // by the stack trace.
        write(Log.ERROR, throwable);
    }

    private static void write(int priority, Object... parts) {
        String tag = DEFAULT_TAG;
        int start = 0;
        // A leading String is the tag only when more parts follow. log("hello") writes "hello"
        // under the default tag, while log("Chat", "sent", 3) writes "sent 3" under the tag
        // "Chat".
        if (parts != null && parts.length > 1 && parts[0] instanceof String) {
            tag = (String) parts[0];
            start = 1;
        }
        StringBuilder message = new StringBuilder();
        Throwable throwable = null;
        if (parts != null) {
            for (int i = start; i < parts.length; i++) {
                // Only the first Throwable is kept aside for its stack trace. A later one is
                // appended by its string form like any other part, and null parts appear as
                // "null".
                if (parts[i] instanceof Throwable && throwable == null) {
                    throwable = (Throwable) parts[i];
                    continue;
                }
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(parts[i]);
            }
        }
        if (throwable != null) {
            message.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, message.toString());
    }
}
