/*
 * Describes one online user entry with profile data, a flag, a price and a user type, mapped from
 * JSON keys by @SerializedName. Getters cover age, country, headPic, nationalFlag, price, type,
 * userId and userName. videoUrl and isOnLine are held without getters.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnlineUser implements Serializable {

    @SerializedName("age")
    private int age;
    @SerializedName("country")
    private String country;
    @SerializedName("headPic")
    private String headPic;
    @SerializedName("nationalFlag")
    private String nationalFlag;
    @SerializedName("price")
    private int price;
    @SerializedName("type")
    private int type;
    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("videoUrl")
    private String videoUrl;
    /**
     * Here isOnLine is an int, unlike the boolean used by NearbyUser and SeeMeUser, so the JSON
     * value has to be a number for this field.
     */
    @SerializedName("isOnLine")
    private int isOnLine;

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public int getPrice() {
        return price;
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
}
