/*
 * Holds one banner image entry; only imgUrl and status have getters, while id, userId, position
 * and type are kept unread here.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class BannerItem implements Serializable {

    private int id;
    private long userId;
    private int position;
    private String imgUrl;
    private String type;
    private int status;

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }
}
