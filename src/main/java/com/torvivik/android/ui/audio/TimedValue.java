package com.torvivik.android.ui.audio;

/**
 * Timed value
 */
public class TimedValue {
    /**
     * Immutable pair of a long timestamp and an int value.
     */
    private long timestamp;
    private int value;

    public TimedValue(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getRoomId() {
        return timestamp;
    }

    public int getSeatId() {
        return value;
    }
}
