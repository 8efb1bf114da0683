package com.torvivik.android.ui.adsgetcoin.entity;

import java.io.Serializable;

/** One entry of the free gems ad list: what to do and the gems it gives. */
public class AdItem implements Serializable {
    private String title;
    private int award;

    public String getTitle() {
        return title;
    }

    public int getAward() {
        return award;
    }
}
