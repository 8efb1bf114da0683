package com.cloud.im.utils;

import java.util.Locale;

/**
 * 时长的显示
 */
public class TimeFormatUtils {

    /**
     * 秒数显示为 mm:ss, 超过一小时为 h:mm:ss
     */
    public static String formatDuration(int seconds) {
        int s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", s / 60, s % 60);
    }
}
