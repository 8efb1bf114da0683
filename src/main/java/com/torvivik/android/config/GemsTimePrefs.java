package com.torvivik.android.config;

/**
 * Times of the first-charge limited gems offer: the time left on its countdown and when it ends;
 * -1 when there is none.
 */
public class GemsTimePrefs extends PrefsBase {
    private static GemsTimePrefs instance;

    private GemsTimePrefs() {
        super("com.torvivik.android.GEMS_TIME_PREFS");
    }

    public static synchronized GemsTimePrefs getInstance() {
        if (instance == null) {
            instance = new GemsTimePrefs();
        }
        return instance;
    }

    public long getInStatisticsTime() {
        return getLong("in_statistics_time", -1L);
    }

    public void setInStatisticsTime(long time) {
        putLong("in_statistics_time", time);
    }

    public long getFinishTime() {
        return getLong("finish_time", -1L);
    }

    public void setFinishTime(long time) {
        putLong("finish_time", time);
    }
}
