package com.torvivik.android.ui.audio;

/**
 * Rank badge drawable ids
 */
public class RankBadgeIds {
    /**
     * Four drawable ids read by index, so callers must keep the index within 0..3.
     */
    public static int[] badgeIds = {
        2131231557, 2131231554, 2131231555, 2131231556
    };
}
