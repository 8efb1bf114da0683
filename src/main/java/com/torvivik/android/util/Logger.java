package com.torvivik.android.util;

/**
 * Short-named logging of the chat upload callbacks; writes through LogUtils.
 */
public class Logger {

    public static void e(Object... parts) {
        LogUtils.error(parts);
    }

    public static void d(Object... parts) {
        LogUtils.d(parts);
    }
}
