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

    public long getStartTime() {
        return startTime;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public long getEndTime() {
        return endTime;
    }

    public RoomTimeInfo(long startTime, int hour, int minute, long endTime) {
        this.startTime = startTime;
        this.hour = hour;
        this.minute = minute;
        this.endTime = endTime;
    }
}
