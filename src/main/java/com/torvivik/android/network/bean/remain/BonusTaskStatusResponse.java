/*
 * Gson maps the enableBonusTask and weekly JSON keys onto two int fields, each with a getter and
 * setter; a key missing from the JSON leaves its field at 0.
 */
package com.torvivik.android.network.bean.remain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonusTaskStatusResponse implements Serializable {

    @SerializedName("enableBonusTask")
    private int enableBonusTask;
    @SerializedName("weekly")
    private int weekly;

    public int getEnableBonusTask() {
        return enableBonusTask;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setEnableBonusTask(int enableBonusTask) {
        this.enableBonusTask = enableBonusTask;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }
}
