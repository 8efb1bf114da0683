/*
 * Holds ad settings that Gson reads from JSON: an enableAd flag, a play count and a watch limit.
 * Each is an int that stays 0 when its key is missing, and each has only a getter.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdLimitResponse implements Serializable {
    @SerializedName("enableAd")
    private int enableAd;
    @SerializedName("playCount")
    private int playCount;
    @SerializedName("watchLimit")
    private int watchLimit;

    public int getEnableAd() {
        return enableAd;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getWatchLimit() {
        return watchLimit;
    }
}
