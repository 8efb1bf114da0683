package com.torvivik.android.ui.audio;

/**
 * Level icon drawable ids
 */
public class LevelIconIds {
    /**
     * Four drawable ids read by index, so callers must keep the index within 0..3.
     */
    public static int[] iconIds = {2131231442,
        2131231439,
        2131231440,
        2131231441};
}
