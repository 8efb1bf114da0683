/*
 * Read-only, Serializable record of one fast-match result. It has no setters and no constructor
 * logic, so each getter returns the value the object was created or deserialized with, and a field
 * that was never filled reads 0 or null.
 */
package com.torvivik.android.ui.me.bean;

import java.io.Serializable;

/** A host found by fast match. */
public class AnchorMatchInfo implements Serializable {
    private long uid;
    /**
     * userId and anchorId sit beside uid as separate fields. No getter falls back from one to
     * another, so read the one the data actually filled.
     */
    private long userId;
    private long anchorId;
    private String nickname;
    private String avatar;
    private int gender;
    /**
     * sex and gender are separate fields with no link between them, as are type and userType.
     */
    private int sex;
    private int age;
    private String country;
    private String countryIcon;
    private String nationalFlag;
    private String realPic;
    private int type;
    private int userType;
    private int membership;
    private String matchId;

    public long getUid() {
        return uid;
    }

    public long getUserId() {
        return userId;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getSex() {
        return sex;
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

    public String getNationalFlag() {
        return nationalFlag;
    }

    public String getRealPic() {
        return realPic;
    }

    public int getType() {
        return type;
    }

    public int getUserType() {
        return userType;
    }

    public int getMembership() {
        return membership;
    }

    public String getMatchId() {
        return matchId;
    }
}
