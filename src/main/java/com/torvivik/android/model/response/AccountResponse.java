/*
 * Gson model for an account payload: flags for the live, call and live-call features, an embedded
 * account record, room and video identifiers, and price and user-type integers. There are no
 * setters, so values are only read after parsing.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountResponse implements Serializable {

    @SerializedName("isEnableLive")
    private boolean isEnableLive;
    @SerializedName("isEnableCall")
    private boolean isEnableCall;
    @SerializedName("isEnableLiveCall")
    private boolean isEnableLiveCall;
    /**
     * account has no getter; its contents appear only in toString output.
     */
    @SerializedName("account")
    private Account account;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("videoUrl")
    private String videoUrl;
    /**
     * isShowPrice is parsed as an int, not a boolean, so its getter returns the raw number.
     */
    @SerializedName("isShowPrice")
    private int isShowPrice;
    @SerializedName("price")
    private int price;
    @SerializedName("userType")
    private int userType;
    @SerializedName("hostPrice")
    private int hostPrice;
    /**
     * The JSON key is streamId while the field and getter are named liveRoomId. Renaming the key
     * breaks this mapping; renaming the field does not.
     */
    @SerializedName("streamId")
    private String liveRoomId;
    @SerializedName("trueAnchorId")
    private String trueAnchorId;

    public int getHostPrice() {
        return hostPrice;
    }

    public int getIsShowPrice() {
        return isShowPrice;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public int getPrice() {
        return price;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTrueAnchorId() {
        return trueAnchorId;
    }

    public int getUserType() {
        return userType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isEnableCall() {
        return isEnableCall;
    }

    public boolean isEnableLive() {
        return isEnableLive;
    }

    public boolean isEnableLiveCall() {
        return isEnableLiveCall;
    }

    @Override
    public String toString() {
        return "AccountResponse{" +
                "isEnableLive=" + isEnableLive +
                ", isEnableCall=" + isEnableCall +
                ", account=" + account +
                ", roomId='" + roomId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", isShowPrice=" + isShowPrice +
                ", price=" + price +
                ", userType=" + userType +
                ", hostPrice=" + hostPrice +
                ", liveRoomId=" + liveRoomId +
                ", trueAnchorId=" + trueAnchorId +
                '}';
    }

    /**
     * Package-private nested record parsed from the account key. It has no accessors, so its
     * fields are visible only through its toString.
     */
    static class Account implements Serializable {
        @SerializedName("id")
        private int id;
        @SerializedName("userId")
        private long userId;
        @SerializedName("balance")
        private float balance;
        /**
         * ctime is kept as the long sent in the JSON, with no unit conversion here.
         */
        @SerializedName("ctime")
        private long ctime;
        @SerializedName("status")
        private int status;
        @SerializedName("membership")
        private int membership;

        @Override
        public String toString() {
            return "Account{" +
                    "id=" + id +
                    ", userId=" + userId +
                    ", balance=" + balance +
                    ", ctime=" + ctime +
                    ", status=" + status +
                    ", membership=" + membership +
                    '}';
        }
    }
}
