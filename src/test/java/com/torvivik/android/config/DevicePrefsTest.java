package com.torvivik.android.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily counters go back to 0 once per day, and only the counters.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePrefsTest {

    private void countOnce(DevicePrefs prefs) {
        prefs.increaseSayHiFrequencyToday();
        prefs.increaseAdInterVipToday();
        prefs.increaseAdInterFreeGemsToday();
    }

    @Test
    public void newDayResetsTheDailyCountersButNotTheLimits() {
        DevicePrefs prefs = DevicePrefs.getInstance();
        // The singleton outlives a test: drop an ad config that another test left in memory.
        prefs.setAdConfig(null);
        countOnce(prefs);
        prefs.putString("ad_inter_last", "2000/01/01");

        prefs.resetDailyStatsIfNewDay();

        assertEquals(0, prefs.getSayHiFrequencyToday());
        assertEquals(0, prefs.getAdInterVipToday());
        assertEquals(0, prefs.getAdInterFreeGemsToday());
        assertEquals(10, prefs.getAdInterFreeGemsLimit());
    }

    @Test
    public void sameDayKeepsTheCounters() {
        DevicePrefs prefs = DevicePrefs.getInstance();
        prefs.resetDailyStatsIfNewDay();
        countOnce(prefs);

        prefs.resetDailyStatsIfNewDay();

        assertEquals(1, prefs.getSayHiFrequencyToday());
        assertEquals(1, prefs.getAdInterFreeGemsToday());
    }
}
