/*
 * Wraps the JSON array under key "list" as heartbeatResponses, together with a remainingTimes
 * count. The isShow flag has no @SerializedName and is toggled through setShow.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BeckoningStartResponse implements Serializable {

    @SerializedName("list")
    private ArrayList<HeartbeatResponse> heartbeatResponses;
    @SerializedName("remainingTimes")
    private int remainingTimes;

    /**
     * Starts false and changes only through setShow; toString prints it next to the two server
     * fields.
     */
    private boolean isShow;

    public ArrayList<HeartbeatResponse> getHeartbeatResponses() {
        return heartbeatResponses;
    }

    public int getRemainingTimes() {
        return remainingTimes;
    }

    public boolean isShow() {
        return isShow;
    }

    @Override
    public String toString() {
        return "BeckoningStartResponse{" +
                "remainingTimes=" + remainingTimes +
                ", heartbeatResponses=" + heartbeatResponses +
                ", isShow=" + isShow +
                '}';
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
