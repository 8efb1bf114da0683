/*
 * Wraps the seatList key as a list of SeatInfo. getSeatList returns the stored list itself, or
 * null when the key was absent.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SeatListResponse implements Serializable {

    @SerializedName("seatList")
    private ArrayList<SeatInfo> seatList;

    public ArrayList<SeatInfo> getSeatList() {
        return seatList;
    }
}
