package com.torvivik.android.zego.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logger of the Zego helpers: formats a message with String.format and writes it to logcat
 * under the simple name of the calling class.
 */
public class AppLogger {
    private static final AppLogger INSTANCE = new AppLogger();

    public static AppLogger getInstance() {
        return INSTANCE;
    }

    public void info(Class<?> source, String format, Object... args) {
        Log.i(source.getSimpleName(), format(format, args));
    }

    public void warn(Class<?> source, String format, Object... args) {
        Log.w(source.getSimpleName(), format(format, args));
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        return String.format(Locale.US, format, args);
    }
}
