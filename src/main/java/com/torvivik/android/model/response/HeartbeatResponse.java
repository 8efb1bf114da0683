/*
 * Full user profile parsed by Gson from twenty-six annotated keys. Only ten fields have getters:
 * userId, userName, age, sex, type, country, nationalFlag, headPic, realPic and videoUrl. The
 * other sixteen, such as email, language, level and status, are visible only through toString.
 * Missing keys leave numbers at 0 and strings null.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeartbeatResponse implements Serializable {

    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("userId")
    private long userId;
    /**
     * A long, like userId, so large values parse without overflow. It has no getter.
     */
    @SerializedName("gagaId")
    private long gagaId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("city")
    private String city;
    @SerializedName("country")
    private String country;
    @SerializedName("headPic")
    private String headPic;
    @SerializedName("realPic")
    private String realPic;
    @SerializedName("age")
    private int age;
    @SerializedName("sex")
    private int sex;
    @SerializedName("voiceUrl")
    private String voiceUrl;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("nationalFlag")
    private String nationalFlag;
    @SerializedName("type")
    private int type;
    @SerializedName("position")
    private int position;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("description")
    private String description;
    @SerializedName("supportBoost")
    private int supportBoost;
    @SerializedName("level")
    private int level;
    @SerializedName("packageType")
    private int packageType;
    @SerializedName("organic")
    private int organic;
    @SerializedName("anchorLevel")
    private int anchorLevel;
    @SerializedName("mediaSource")
    private String mediaSource;
    /**
     * This status belongs to the profile itself. When the object is the payload of a BaseResponse,
     * it sits apart from the envelope's own status.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("language")
    private String language;
    @SerializedName("email")
    private String email;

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

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Prints every field, including the sixteen without getters. Strings are quoted and nulls are
     * written as text, so a missing city prints as city='null' and a missing age as age=0.
     */
    @Override
    public String toString() {
        return "HeartbeatResponse{" +
                "videoUrl='" + videoUrl + '\'' +
                ", userId=" + userId +
                ", gagaId=" + gagaId +
                ", userName='" + userName + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headPic='" + headPic + '\'' +
                ", realPic='" + realPic + '\'' +
                ", age=" + age +
                ", sex=" + sex +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", birthday='" + birthday + '\'' +
                ", nationalFlag='" + nationalFlag + '\'' +
                ", type=" + type +
                ", position=" + position +
                ", countryCode='" + countryCode + '\'' +
                ", description='" + description + '\'' +
                ", supportBoost=" + supportBoost +
                ", level=" + level +
                ", packageType=" + packageType +
                ", organic=" + organic +
                ", anchorLevel=" + anchorLevel +
                ", mediaSource='" + mediaSource + '\'' +
                ", status=" + status +
                ", language='" + language + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
