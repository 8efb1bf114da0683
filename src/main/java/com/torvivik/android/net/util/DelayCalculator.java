package com.torvivik.android.net.util;

import com.torvivik.android.util.RandomUtils;

/**
 * The wait, in seconds, before the next live-video invite.
 */
public class DelayCalculator {

    /** A random number of seconds from min to max. */
    public static int calculate(int min, int max) {
        return RandomUtils.randomInRange(min, max);
    }
}
