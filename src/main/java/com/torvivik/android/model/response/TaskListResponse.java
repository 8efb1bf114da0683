/*
 * Groups AnchorTask entries into an everydayTask list and a basicTask list, plus an int coin
 * value, each read from the matching JSON key.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskListResponse implements Serializable {

    @SerializedName("everydayTask")
    private ArrayList<AnchorTask> everydayTask;
    @SerializedName("basicTask")
    private ArrayList<AnchorTask> basicTask;
    @SerializedName("coin")
    private int coin;

    public ArrayList<AnchorTask> getBasicTask() {
        return basicTask;
    }

    public int getCoin() {
        return coin;
    }

    public ArrayList<AnchorTask> getEverydayTask() {
        return everydayTask;
    }


    /**
     * Logged with the label AnchorTaskResponse, the same label AnchorTask.toString uses. The
     * everydayTask and basicTask keys tell the two apart.
     */
    @Override
    public String toString() {
        return "AnchorTaskResponse{" +
                "everydayTask=" + everydayTask +
                ", basicTask=" + basicTask +
                ", coin=" + coin +
                '}';
    }
}
