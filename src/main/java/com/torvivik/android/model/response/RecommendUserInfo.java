/*
 * Recommended user profile bound by Gson through field names, since no field is annotated. Besides
 * the server data it holds showFunc. showFunc is the only field with a setter, so callers can
 * change it after parsing.
 */
package com.torvivik.android.model.response;

import java.io.Serializable;

public class RecommendUserInfo implements Serializable {
    private long userId;
    private int age;
    private int anchorLevel;
    /**
     * An int here, unlike the string birthday in HeartbeatResponse and UserProfile. A non-numeric
     * JSON value, such as a formatted date, makes Gson fail on the whole object.
     */
    private int birthday;
    private String city;
    private String country;
    private String countryCode;
    private String description;
    private String email;
    /**
     * An int, while HeartbeatResponse stores gagaId as a long. A value above 2147483647 therefore
     * fails to parse here.
     */
    private int gagaId;
    /**
     * An int here, unlike the boolean isOnLine in FeedUserInfo. getIsOnLine returns the raw
     * number.
     */
    private int isOnLine;
    private String headPic;
    private String language;
    private int level;
    private String mediaSource;
    private String nationalFlag;
    private int organic;
    private int packageType;
    private int position;
    private String realPic;
    private int sex;
    private int type;
    private String userName;
    private String videoUrl;
    private String voiceUrl;
    private int status;
    private int supportBoost;
    private String recommendId;
    private int showFunc;

    public void setShowFunc(int showFunc) {
        this.showFunc = showFunc;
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

    public String getRecommendId() {
        return recommendId;
    }

    public int getSex() {
        return sex;
    }

    public int getShowFunc() {
        return showFunc;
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

    public int getIsOnLine() {
        return isOnLine;
    }

    public int getAge() {
        return age;
    }
}
