/*
 * Carries a remaining time in milliseconds, which CreateRoomActivity posts on the EventBus after
 * restarting its countdown.
 */
package com.torvivik.android.ui.audio;

/**
 * Room Countdown Event
 */
public class RoomCountdownEvent {
    private long remainingMillis;
    public RoomCountdownEvent(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }
}
