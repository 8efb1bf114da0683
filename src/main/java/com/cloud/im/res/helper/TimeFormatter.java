/*
 * Formats message timestamps with the device's locale-aware date and time formats, and tells
 * whether two messages are close enough in time for the later one to omit its time.
 */
package com.cloud.im.res.helper;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

/**
 * 消息时间的显示
 */
public class TimeFormatter {

    /** 两条消息相隔不足这个时间时, 后一条不再显示时间 */
    private static final long INTERVAL = 5 * 60 * 1000L;

    /**
     * 今天的消息只显示时刻, 更早的显示日期和时刻
     */
    public static String format(Context context, long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return DateFormat.getTimeFormat(context).format(timestamp);
        }
        return DateFormat.getDateFormat(context).format(timestamp) + " " + DateFormat.getTimeFormat(context).format(timestamp);
    }

    public static boolean isWithinInterval(long timestamp, long lastTimestamp) {
        // abs makes the argument order irrelevant: 299999 ms apart is within the interval, and
        // exactly 300000 ms is not.
        return Math.abs(timestamp - lastTimestamp) < INTERVAL;
    }
}
