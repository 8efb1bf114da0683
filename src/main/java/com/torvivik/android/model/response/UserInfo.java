/*
 * Holds a user's id, name, avatar, age, type and level, mapped from JSON keys by @SerializedName.
 * It implements VisitRecord, so it can be passed to code that takes that interface, such as
 * ImMessageFactory.fromVisitRecord in SeatInfo. fromImUser copies an IMUser into a new instance
 * and turns its string age into an int through parseAge. The VisitRecord getters and the setUid,
 * setNickname and setAvatar setters are aliases for the userId, userName and headPic fields.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;
import com.cloud.im.user.IMUser;

import java.io.Serializable;

public class UserInfo implements Serializable, VisitRecord {

    @SerializedName("userId")
    private long userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("headPic")
    private String headPic;
    @SerializedName("age")
    private int age;
    @SerializedName("type")
    private int type;
    @SerializedName("level")
    private int level;

    /**
     * Returns null for a null user. Otherwise it builds a fresh instance on each call and never
     * sets level, so level stays 0.
     */
    public static UserInfo fromImUser(IMUser user) {
        if (user != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(user.getUid());
            userInfo.setUserName(user.getNickname());
            userInfo.setHeadPic(user.getAvatar());
            // A null age, or one that is not a plain integer string, becomes 0.
            userInfo.setAge(parseAge(user.getAge()));
            userInfo.setType(user.getUserType());
            return userInfo;
        } else {
            return null;
        }
    }

    /**
     * Example: "25" gives 25, while "25.5" and " 25" give 0, because Integer.parseInt accepts
     * neither decimals nor surrounding spaces.
     */
    private static int parseAge(String age) {
        if (age == null) {
            return 0;
        }
        try {
            return Integer.parseInt(age);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getHeadPic() {
        return headPic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getAge() {
        return age;
    }

    /**
     * Returns the same value as getUserId. getNickname, getAvatar and getUserType below likewise
     * return userName, headPic and type.
     */
    @Override
    public long getUid() {
        return userId;
    }

    @Override
    public String getNickname() {
        return userName;
    }

    @Override
    public String getAvatar() {
        return headPic;
    }

    @Override
    public int getUserType() {
        return type;
    }

    /**
     * setUid, setNickname and setAvatar write the same fields as setUserId, setUserName and
     * setHeadPic, so either set of setters has the same effect.
     */
    public void setUid(long uid) {
        this.userId = uid;
    }

    public void setNickname(String nickname) {
        this.userName = nickname;
    }

    public void setAvatar(String avatar) {
        this.headPic = avatar;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
