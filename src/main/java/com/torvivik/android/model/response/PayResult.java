/*
 * Keeps the room id and the LiveRoomInfo as separate fields, so either can be absent without the
 * other.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

/** A created room and its details. */
public class PayResult implements Serializable {
    private long roomId;
    private LiveRoomInfo roomInfo;

    public long getRoomId() {
        return roomId;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
