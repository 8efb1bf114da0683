/*
 * Thin wrappers over Android's Log at the debug, warn and error levels; each one builds its
 * message with join.
 */
package app.log;

import android.util.Log;

/**
 * Logs a tag and its message parts, joined by spaces.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null array gives an empty message, and null parts print as "null".
        if (parts != null) {
            for (Object part : parts) {
                // A space goes before each part except when nothing comes before it: ("open", 3)
                // gives "open 3", but ("", "a") gives "a".
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
