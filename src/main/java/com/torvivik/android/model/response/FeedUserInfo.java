/*
 * Profile card for one user in a feed, mapped by Gson from the key in each annotation. Most fields
 * have both a getter and a setter, so callers can build or patch an instance locally as well as
 * read a parsed one. countryCode, supportBoost, videoUrl and voiceUrl have neither, so they are
 * reachable only through serialization. Missing keys leave numbers at 0, booleans false and
 * references null.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedUserInfo implements Serializable {

    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("age")
    private int age;
    @SerializedName("sex")
    private int sex;
    /**
     * The field and its JSON key are both isLiked, while the accessors are isLiked() and
     * setLiked(). The setter writes the field directly.
     */
    @SerializedName("isLiked")
    private boolean isLiked;
    /**
     * Kept as an int rather than a boolean, so the server's numeric value passes through unchanged
     * in both getIsSayHi and setIsSayHi.
     */
    @SerializedName("isSayHi")
    private int isSayHi;
    @SerializedName("isOnLine")
    private boolean isOnLine;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("country")
    private String country;
    @SerializedName("nationalFlag")
    private String nationalFlag;
    @SerializedName("type")
    private int type;
    @SerializedName("supportBoost")
    private int supportBoost;
    @SerializedName("realPic")
    private String realPic;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("voiceUrl")
    private String voiceUrl;
    /**
     * getAlbum returns this same array instance, so a caller that changes its elements changes
     * this object too.
     */
    @SerializedName("album")
    private String[] album;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setNationalFlag(String nationalFlag) {
        this.nationalFlag = nationalFlag;
    }

    public String getCountry() {
        return country;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public int getIsSayHi() {
        return isSayHi;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String[] getAlbum() {
        return album;
    }

    public void setRealPic(String realPic) {
        this.realPic = realPic;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRealPic() {
        return realPic;
    }

    public int getAge() {
        return age;
    }

    /**
     * Writes the isOnLine field that Gson fills from the "isOnLine" key, so a local change
     * overrides the parsed value.
     */
    public void setOnLine(boolean online) {
        isOnLine = online;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIsSayHi(int isSayHi) {
        this.isSayHi = isSayHi;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
