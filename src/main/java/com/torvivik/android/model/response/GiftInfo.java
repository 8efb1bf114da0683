/*
 * Gift entry with an id, a count, an image and a diamond value. No field is annotated, so JSON
 * keys must match the field names. diamond is a double, so a fractional value such as 0.5 keeps
 * its fraction.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class GiftInfo implements Serializable {
    private int giftId;
    private int num;
    private String giftImage;
    private double diamond;

    public double getDiamond() {
        return diamond;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public int getNum() {
        return num;
    }
}
