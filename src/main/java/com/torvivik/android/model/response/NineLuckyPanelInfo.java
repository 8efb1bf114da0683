/*
 * Holds the state of a nine-item lucky draw panel: plays used, the maximum number of plays,
 * whether drawing is enabled and the list of prize items. After a draw, updateFrom copies the new
 * counters and the enable flag from a NineLuckyPanelReward into this object. The item list stays
 * as it was first loaded.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NineLuckyPanelInfo implements Serializable {

    @SerializedName("playCount")
    private int playCount;
    @SerializedName("maxPlayCount")
    private int maxPlayCount;
    @SerializedName("isEnableDraw")
    private boolean isEnableDraw;
    @SerializedName("item")
    private ArrayList<NineLuckyItem> item;

    public ArrayList<NineLuckyItem> getItem() {
        return item;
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
        return "NineLuckyPanelInfoBean{" +
                "playCount=" + playCount +
                ", maxPlayCount=" + maxPlayCount +
                ", isEnableDraw=" + isEnableDraw +
                ", item=" + item +
                '}';
    }

    /**
     * Overwrites isEnableDraw, playCount and maxPlayCount from the reward, but does not store the
     * reward's id and leaves item unchanged. A null panelReward throws NullPointerException.
     * Example: a panel at playCount 2 of 5 that receives a reward reporting 3 and 5 ends at 3 of
     * 5.
     */
    public void updateFrom(NineLuckyPanelReward panelReward) {
        this.isEnableDraw = panelReward.isEnableDraw();
        this.playCount = panelReward.getPlayCount();
        this.maxPlayCount = panelReward.getMaxPlayCount();
    }

    /**
     * One prize slot in the panel, with its id, its type code and its reward amount.
     */
    public static class NineLuckyItem implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("type")
        private int type;
        @SerializedName("reward")
        private int reward;

        public int getId() {
            return id;
        }

        public int getReward() {
            return reward;
        }

        public int getType() {
            return type;
        }

        @Override
        public String toString() {
            return "NineItem{" +
                    "id=" + id +
                    ", type=" + type +
                    ", reward=" + reward +
                    '}';
        }
    }
}
