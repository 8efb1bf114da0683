/*
 * One user summary parsed by Gson: id, name, age, country, national flag, head picture, type and
 * an online flag. Each field has a getter and is printed by toString. Missing keys leave numbers
 * at 0, the flag false and strings null, which toString prints as 'null' inside quotes.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowResponse implements Serializable {
    @SerializedName("age")
    private int age;
    @SerializedName("country")
    private String country;
    @SerializedName("type")
    private int type;
    @SerializedName("headPic")
    private String headPic;
    @SerializedName("nationalFlag")
    private String nationalFlag;
    /**
     * Stored as a long, so ids beyond the int range parse without overflow. A JSON value with a
     * fraction, or one beyond the long range, makes Gson throw instead.
     */
    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("isOnLine")
    private boolean isOnLine;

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

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    @Override
    public String toString() {
        return "FollowResponse{" +
                "userId=" + userId +
                ", headPic='" + headPic + '\'' +
                ", userName='" + userName + '\'' +
                ", age=" + age +
                ", isOnLine=" + isOnLine +
                ", country='" + country + '\'' +
                ", nationalFlag='" + nationalFlag + '\'' +
                ", type=" + type +
                '}';
    }
}
