/*
 * Holds a list of FollowMe user entries, read from the JSON key concernUserInfos, together with
 * likedMeCount and newLikedMeCount. Each entry carries annotated profile fields plus three
 * unannotated ones: content, resId and likeNumber. Only the list has a getter; in this file, the
 * two counts are read only by toString.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FollowMeResponse implements Serializable {

    /**
     * The field name differs from its JSON key, so renaming the key in the annotation changes what
     * Gson reads. Renaming the field alone does not.
     */
    @SerializedName("concernUserInfos")
    private ArrayList<FollowMe> followMes;
    @SerializedName("likedMeCount")
    private int likedMeCount;
    @SerializedName("newLikedMeCount")
    private int newLikedMeCount;

    /**
     * Returns the list instance Gson built. It is null when concernUserInfos is missing or null in
     * the reply.
     */
    public ArrayList<FollowMe> getFollowMes() {
        return followMes;
    }

    public static class FollowMe implements Serializable {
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
        @SerializedName("userId")
        private long userId;
        @SerializedName("userName")
        private String userName;
        @SerializedName("isOnLine")
        private boolean isOnLine;
        /**
         * Has no getter, so in this file its value appears only in toString.
         */
        @SerializedName("isNewLiked")
        private boolean isNewLiked;

        /**
         * These three fields have no annotation and no accessor. Gson still maps them by field
         * name if the JSON has such keys. Otherwise they print as null or 0 in toString.
         */
        private String content;
        private int resId;
        private int likeNumber;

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
            return "FollowMe{" +
                    "userId=" + userId +
                    ", headPic='" + headPic + '\'' +
                    ", userName='" + userName + '\'' +
                    ", age=" + age +
                    ", isOnLine=" + isOnLine +
                    ", isNewLiked=" + isNewLiked +
                    ", country='" + country + '\'' +
                    ", nationalFlag='" + nationalFlag + '\'' +
                    ", type=" + type +
                    ", content='" + content + '\'' +
                    ", resId=" + resId +
                    ", likeNumber=" + likeNumber +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FollowMeResponse{" +
                "followMes=" + followMes +
                ", likedMeCount=" + likedMeCount +
                ", newLikedMeCount=" + newLikedMeCount +
                '}';
    }
}
