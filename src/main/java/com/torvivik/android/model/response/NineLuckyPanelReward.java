/*
 * Carries the response to one draw: an id plus the updated playCount, maxPlayCount and
 * isEnableDraw. NineLuckyPanelInfo.updateFrom copies only those three values onto the panel state.
 * The id is left for callers through getId.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NineLuckyPanelReward implements Serializable {

    @SerializedName("playCount")
    private int playCount;
    @SerializedName("maxPlayCount")
    private int maxPlayCount;
    @SerializedName("id")
    private int id;
    @SerializedName("isEnableDraw")
    private boolean isEnableDraw;

    public int getId() {
        return id;
    }

    public int getMaxPlayCount() {
        return maxPlayCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public boolean isEnableDraw() {
        return isEnableDraw;
    }

    @Override
    public String toString() {
        return "NineLuckyPanelRewardBean{" +
                "playCount=" + playCount +
                ", maxPlayCount=" + maxPlayCount +
                ", id=" + id +
                ", isEnableDraw=" + isEnableDraw +
                '}';
    }
}
