package com.torvivik.android.ui.common;

/**
 * Posted on the EventBus when a list row stops its voice clip because another row started one;
 * the lists refresh that row.
 */
public class MediaEvent {
    private final int position;
    private final long userId;

    public MediaEvent(int position, long userId) {
        this.position = position;
        this.userId = userId;
    }

    public int getPosition() {
        return position;
    }

}
