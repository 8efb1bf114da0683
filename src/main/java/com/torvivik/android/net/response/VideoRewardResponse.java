package com.torvivik.android.net.response;

import java.io.Serializable;

/** The reward of a watched video and whether another may be watched. */
public class VideoRewardResponse implements Serializable {
    private int silverCoin;
    private int todayOnline;
    private int canWatchMore;

    public int getSilverCoin() {
        return silverCoin;
    }

    public int getTodayOnline() {
        return todayOnline;
    }

    public int getCanWatchMore() {
        return canWatchMore;
    }
}
