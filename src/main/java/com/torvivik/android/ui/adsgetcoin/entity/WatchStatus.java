package com.torvivik.android.ui.adsgetcoin.entity;

import java.io.Serializable;

/** Whether a rewarded video can be watched now (state 1) or after the countdown. */
public class WatchStatus implements Serializable {
    private int state;
    private long countdownMillis;

    public int getState() {
        return state;
    }

    public long getCountdownMillis() {
        return countdownMillis;
    }
}
