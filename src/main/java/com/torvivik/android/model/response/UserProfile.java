/*
 * User profile bound by Gson through field names. Eleven fields have getters, including giftNum
 * and rank. The rest, among them a nested Labels object, are kept only for serialization.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class UserProfile implements Serializable {
    private long userId;
    private String headPic;
    private String realPic;
    private String userName;
    private String city;
    private String country;
    private String countryCode;
    private String nationalFlag;
    private int type;
    private int age;
    private int sex;
    private String voiceUrl;
    private String videoUrl;
    private int position;
    private String description;
    private int supportBoost;
    private int level;
    private int packageType;
    private int organic;
    private int anchorLevel;
    private String mediaSource;
    private int status;
    private String language;
    private String birthday;
    private String email;
    /**
     * An int here, as in RecommendUserInfo, while HeartbeatResponse holds gagaId as a long.
     */
    private int gagaId;
    private int giftNum;

    private Labels labels;
    private int rank;

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getNationalFlag() {
        return nationalFlag;
    }

    public int getRank() {
        return rank;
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

    /**
     * Seven strings under the keys ar, en, id, in, tr, tw and vi. With no accessors, these values
     * are reachable only through serialization or reflection.
     */
    public static class Labels implements Serializable {
        private String ar;
        private String en;
        private String id;
        private String in;
        private String tr;
        private String tw;
        private String vi;
    }
}
