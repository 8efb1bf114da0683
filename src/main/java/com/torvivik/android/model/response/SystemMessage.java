/*
 * Holds one system message: its title, content, banner, jump link, id and ctime. Getters cover
 * exactly these six fields. The sender, type, platform and status fields are kept without getters.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class SystemMessage implements Serializable {

    private int id;
    private long userId;
    private int userType;
    private int messageType;
    private int fromType;
    private long fromUid;
    private String title;
    private String content;
    private String jumpLink;
    private String banner;
    private int platform;
    private int status;
    private long ctime;

    public String getBanner() {
        return banner;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getTitle() {
        return title;
    }
}
