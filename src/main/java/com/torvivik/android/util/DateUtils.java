package com.torvivik.android.util;

import java.util.Calendar;

public class DateUtils {

    /**
     * True when the time lies less than the given number of days before now.
     */
    public static boolean isWithinDays(long time, int days) {
        long elapsed = System.currentTimeMillis() - time;
        return elapsed >= 0 && elapsed < days * 24L * 60L * 60L * 1000L;
    }

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
