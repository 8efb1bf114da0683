/*
 * Wraps a single LiveRoomInfo parsed from the roomInfo key. The getter returns null when that key
 * is absent, and toString delegates to the room's own toString.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomInfoResponse implements Serializable {

    @SerializedName("roomInfo")
    private LiveRoomInfo roomInfo;

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public String toString() {
        return "RoomInfoResponse{" +
                "roomInfo=" + roomInfo +
                '}';
    }
}
