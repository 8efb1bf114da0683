package com.torvivik.android.ui.audio;

/**
 * Room time info
 */
public class RoomTimeInfo {
    private long roomId;
    private int seatId;
    private int action;
    private long userId;

    /**
     * This constructor leaves userId at 0. Use the four-argument one when a user id is known.
     */
    public RoomTimeInfo(long roomId, int seatId, int action) {
        this.roomId = roomId;
        this.seatId = seatId;
        this.action = action;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSeatId() {
        return seatId;
    }

    public int getAction() {
        return action;
    }

    public long getUserId() {
        return userId;
    }

    public RoomTimeInfo(long roomId, int seatId, int action, long userId) {
        this.roomId = roomId;
        this.seatId = seatId;
        this.action = action;
        this.userId = userId;
    }
}
