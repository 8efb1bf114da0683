/*
 * Carries one int, fixed at construction, that the photo viewer posts on each page change.
 */
package com.torvivik.android.ui.details;

public class PositionEvent {
    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
