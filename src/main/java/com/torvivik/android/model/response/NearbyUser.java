/*
 * Describes one nearby user entry with profile data, album picture URLs, distance, online and
 * liked flags and a say-hi marker, each field mapped from the matching JSON key. isSayHi is the
 * only field with a setter, so a caller can update that marker in place after the entry is loaded.
 * supportBoost, isLiked and countryCode are held without getters.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NearbyUser implements Serializable {

    @SerializedName("age")
    private int age;
    /**
     * Kept as the array that was received, and getAlbum returns this same array, so writing to it
     * changes this object. If the key is absent it stays null.
     */
    @SerializedName("album")
    private String[] album;
    @SerializedName("country")
    private String country;
    /**
     * Kept as a double exactly as received, with no unit conversion or rounding applied here.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("nationalFlag")
    private String nationalFlag;
    @SerializedName("realPic")
    private String realPic;
    @SerializedName("sex")
    private int sex;
    @SerializedName("type")
    private int type;
    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("voiceUrl")
    private String voiceUrl;

    @SerializedName("supportBoost")
    private int supportBoost;

    @SerializedName("isOnLine")
    private boolean isOnLine;
    @SerializedName("isLiked")
    private boolean isLiked;
    @SerializedName("countryCode")
    private String countryCode;
    /**
     * An int marker rather than a boolean, unlike isOnLine and isLiked above. setIsSayHi
     * overwrites it directly.
     */
    @SerializedName("isSayHi")
    private int isSayHi;

    public int getAge() {
        return age;
    }

    public String[] getAlbum() {
        return album;
    }

    public String getCountry() {
        return country;
    }

    public double getDistance() {
        return distance;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public String getRealPic() {
        return realPic;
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

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public int getIsSayHi() {
        return isSayHi;
    }

    public void setIsSayHi(int isSayHi) {
        this.isSayHi = isSayHi;
    }
}
