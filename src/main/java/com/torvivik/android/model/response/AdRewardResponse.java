package com.torvivik.android.model.response;

/** Gems granted for a watched rewarded video. */
public class AdRewardResponse {
    private int awardCount;

    public int getAwardCount() {
        return awardCount;
    }
}
