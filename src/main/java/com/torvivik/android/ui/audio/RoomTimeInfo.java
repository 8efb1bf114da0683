package com.torvivik.android.ui.audio;

/**
 * Room time info
 */
public class RoomTimeInfo {
    private long startTime;
    private int hour;
    private int minute;
    private long endTime;

    /**
     * This constructor leaves endTime at 0. Use the four-argument one when an end time is known.
     */
    public RoomTimeInfo(long startTime, int hour, int minute) {
        this.startTime = startTime;
        this.hour = hour;
        this.minute = minute;
    }

    public long getRoomId() {
        return startTime;
    }

    public int getSeatId() {
        return hour;
    }

    public int getAction() {
        return minute;
    }

    public long getUserId() {
        return endTime;
    }

    public RoomTimeInfo(long startTime, int hour, int minute, long endTime) {
        this.startTime = startTime;
        this.hour = hour;
        this.minute = minute;
        this.endTime = endTime;
    }
}
