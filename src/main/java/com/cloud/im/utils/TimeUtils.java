package com.cloud.im.utils;

/**
 * 播放进度的显示
 */
public class TimeUtils {

    /**
     * 毫秒数显示为 mm:ss (超过一小时为 h:mm:ss)
     */
    public static String formatDuration(long millis) {
        return TimeFormatUtils.formatDuration((int) (millis / 1000));
    }
}
