/*
 * User summary parsed by Gson from twelve annotated keys. Only userId, headPic, userName and
 * nationalFlag have getters; the other eight appear only in toString.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IMAnchorResponse implements Serializable {
    @SerializedName("userId")
    private long userId;
    @SerializedName("headPic")
    private String headPic;
    @SerializedName("userName")
    private String userName;
    @SerializedName("age")
    private int age;
    @SerializedName("isOnLine")
    private boolean isOnLine;

    @SerializedName("nationalFlag")
    private String nationalFlag;
    @SerializedName("country")
    private String country;
    @SerializedName("type")
    private int type;
    /**
     * Held as a double, as in GiftInfo, so a fractional diamond value keeps its fraction.
     */
    @SerializedName("diamond")
    private double diamond;
    @SerializedName("isSayHi")
    private int isSayHi;
    @SerializedName("membership")
    private int membership;
    /**
     * The JSON key starts with a capital C, and Gson matches names case-sensitively. A reply that
     * sends "coin" in lower case leaves this field at 0.
     */
    @SerializedName("Coin")
    private int coin;

    public String getHeadPic() {
        return headPic;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public String toString() {
        return "IMAnchorResponse{" +
                "userId=" + userId +
                ", headPic='" + headPic + '\'' +
                ", userName='" + userName + '\'' +
                ", age=" + age +
                ", isOnLine=" + isOnLine +
                ", nationalFlag='" + nationalFlag + '\'' +
                ", country='" + country + '\'' +
                ", type=" + type +
                ", diamond=" + diamond +
                ", isSayHi=" + isSayHi +
                ", membership=" + membership +
                ", coin=" + coin +
                '}';
    }
}
