/*
 * Serializable profile record for one user, with plain getters and setters. Nothing is validated,
 * and any field never set keeps its Java default of null, 0 or false.
 */
package com.cloud.im.data.model;

import java.io.Serializable;

/**
 * 本地保存的用户资料
 */
public class UserProfileDto implements Serializable {
    private long uid;
    /**
     * The session token sits in the same record as the display fields, so serializing the profile
     * also serializes the token.
     */
    private String token;
    private String avatar;
    private String nickname;
    private int gender;
    /**
     * Age is text rather than a number, so no range or format is enforced.
     */
    private String age;
    private String country;
    private String countryIcon;
    private boolean vip;
    /**
     * userType and gender are bare ints, and no constants for their values are defined here.
     */
    private int userType;

    public long getUid() { return uid; }
    public void setUid(long uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getCountryIcon() { return countryIcon; }
    public void setCountryIcon(String countryIcon) { this.countryIcon = countryIcon; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }
}
