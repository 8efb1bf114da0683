package com.torvivik.android.model.response;

import java.io.Serializable;

/**
 * Only button, expressionTime, image, title and url have getters. The rest are parsed and held but
 * not exposed.
 */
public class ActivityBanner implements Serializable {

    private int id;
    private String url;
    private String image;
    private String title;
    private String description;
    private String button;
    private String country;
    private int platform;
    private int expressionTime;
    private int position;
    private int organic;
    private int status;
    private long ctime;

    public String getButton() {
        return button;
    }

    public int getExpressionTime() {
        return expressionTime;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
