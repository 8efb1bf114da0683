/*
 * Carries a single long streamId read from the streamId key and prints it in toString.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StreamStartResponse implements Serializable {
    @SerializedName("streamId")
    private long streamId;

    public long getStreamId() {
        return streamId;
    }

    @Override
    public String toString() {
        return "StreamStartResponse{" +
                "streamId=" + streamId +
                '}';
    }
}
