package com.torvivik.android.model.response;

import java.io.Serializable;

/** A seat action (sit, stand, lock, grab) and the seat after it. */
public class SeatOperation implements Serializable {
    private SeatInfo seat;
    private int action;

    public SeatInfo getSeat() {
        return seat;
    }

    public void setSeat(SeatInfo seat) {
        this.seat = seat;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
