package com.torvivik.android.ui.audio;

/**
 * Timed value
 */
public class TimedValue {
    /**
     * Immutable pair of a long room id and an int seat id.
     */
    private long roomId;
    private int seatId;

    public TimedValue(long roomId, int seatId) {
        this.roomId = roomId;
        this.seatId = seatId;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getSeatId() {
        return seatId;
    }
}
