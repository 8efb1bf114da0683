/*
 * Holds a list of SeeMeUser entries under viewMeList, together with two counts, newCount and
 * totalCount. Only the list has a getter; the counts appear in toString alone. Each SeeMeUser
 * carries an id, name, avatar, age, online flag, country, national flag, type and countryCode, all
 * mapped from the matching keys.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeMeResponse implements Serializable {

    @SerializedName("viewMeList")
    private ArrayList<SeeMeUser> viewMeList;
    @SerializedName("newCount")
    private int newCount;
    @SerializedName("totalCount")
    private int totalCount;

    public ArrayList<SeeMeUser> getViewMeList() {
        return viewMeList;
    }

    /**
     * The list is printed under the label followMes rather than viewMeList, so search logs for
     * that key.
     */
    @Override
    public String toString() {
        return "SeeMeResponse{" +
                "followMes=" + viewMeList +
                ", newCount=" + newCount +
                ", totalCount=" + totalCount +
                '}';
    }

    /**
     * Has an explicit no-argument constructor. Every field has a getter except countryCode, which
     * is printed only by toString.
     */
    public static class SeeMeUser implements Serializable {
        @SerializedName("userId")
        private long userId;
        @SerializedName("headPic")
        private String headPic;
        @SerializedName("userName")
        private String userName;
        @SerializedName("age")
        private int age;
        /**
         * A boolean here, while OnlineUser keeps isOnLine as an int.
         */
        @SerializedName("isOnLine")
        private boolean isOnLine;
        @SerializedName("country")
        private String country;
        @SerializedName("nationalFlag")
        private String nationalFlag;
        @SerializedName("type")
        private int type;
        @SerializedName("countryCode")
        private String countryCode;

        public SeeMeUser() {
        }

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

        /**
         * Prints every field under the label SeeMe, including countryCode.
         */
        @Override
        public String toString() {
            return "SeeMe{" +
                    "userId=" + userId +
                    ", headPic='" + headPic + '\'' +
                    ", userName='" + userName + '\'' +
                    ", age=" + age +
                    ", isOnLine=" + isOnLine +
                    ", country='" + country + '\'' +
                    ", nationalFlag='" + nationalFlag + '\'' +
                    ", type=" + type +
                    ", countryCode='" + countryCode + '\'' +
                    '}';
        }
    }
}
