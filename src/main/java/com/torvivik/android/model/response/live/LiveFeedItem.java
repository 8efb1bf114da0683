/*
 * A read-only entry of the list that ServerService.requestLiveFeed returns. No method here sets a
 * field, so each getter returns 0 or null until the object is populated elsewhere.
 */
package com.torvivik.android.model.response.live;

import java.io.Serializable;
import java.util.Map;

/** One user of the live feed. */
public class LiveFeedItem implements Serializable {
    /**
     * userId and uid are independent fields; nothing here copies one into the other or checks that
     * they match.
     */
    private long userId;
    private long uid;
    private String nickname;
    private String avatar;
    private int age;
    private String country;
    private String countryIcon;
    private String cover;
    private String coverUrl;
    private int type;
    private int userType;
    private int viewerCount;
    /**
     * May be null, and the getter hands back the stored map itself, not a copy.
     */
    private Map<String, String> labels;

    public long getUserId() {
        return userId;
    }

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getCover() {
        return cover;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getType() {
        return type;
    }

    public int getUserType() {
        return userType;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public Map<String, String> getLabels() {
        return labels;
    }
}
