/*
 * Holds one ad banner record; only image and url have getters, while type, position, country and
 * the other fields are stored but read by no method here.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class AdBanner implements Serializable {

    private int id;

    private String url;
    private String image;
    private String title;
    private String description;
    private String button;
    private String country;
    private int type;
    private int platform;


    private int position;

    private int status;

    private long ctime;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
