package com.torvivik.android.model.response;

/** The first-open offer: the gems held and how long the VIP offer lasts (status 10007). */
public class OpenAppResponse {
    private int gemsAmount;
    private long countdownMillis;

    public int getGemsAmount() {
        return gemsAmount;
    }

    public long getCountdownMillis() {
        return countdownMillis;
    }
}
