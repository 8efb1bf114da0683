/*
 * Recording state parsed by Gson: whether recording is on, the recording duration, its start time
 * and a minimum duration. All four values are ints except the flag.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordingInfo implements Serializable {
    @SerializedName("isRecording")
    private boolean isRecording;
    @SerializedName("recordingDuration")
    private int recordingDuration;
    @SerializedName("recordingStartTime")
    private int recordingStartTime;
    @SerializedName("minRecordingDuration")
    private int minRecordingDuration;

    /**
     * The only setter, so the start time can be overwritten locally after parsing. The other three
     * values stay as received.
     */
    public void setRecordingStartTime(int recordingStartTime) {
        this.recordingStartTime = recordingStartTime;
    }

    public int getRecordingDuration() {
        return recordingDuration;
    }

    public int getRecordingStartTime() {
        return recordingStartTime;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public int getMinRecordingDuration() {
        return minRecordingDuration;
    }
}
