/*
 * One occupant of a room seat, parsed by Gson. It holds identity, country icon, contribution, seat
 * id, room and user types, and four flags: saiHi, like, host and sit. There are no setters, so
 * every value stays as parsed.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SeatUser implements Serializable {

    @SerializedName("headPic")
    private String headPic;
    @SerializedName("userId")
    private long userId;

    /**
     * The annotation and the accessor isSaiHi both use the spelling saiHi, so the JSON must use
     * that exact key for the flag to be set.
     */
    @SerializedName("saiHi")
    private boolean saiHi;
    @SerializedName("contribute")
    private int contribute;
    @SerializedName("like")
    private boolean like;
    @SerializedName("userName")
    private String userName;
    @SerializedName("countryIcon")
    private String countryIcon;

    @SerializedName("host")
    private boolean host;
    @SerializedName("roomType")
    private int roomType;
    @SerializedName("sit")
    private boolean sit;
    /**
     * An int that stays 0 when the key is missing, so seat 0 and a missing seat look the same to
     * callers.
     */
    @SerializedName("seatId")
    private int seatId;
    @SerializedName("userType")
    private int userType;

    public int getContribute() {
        return contribute;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getSeatId() {
        return seatId;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isSaiHi() {
        return saiHi;
    }

    public boolean isSit() {
        return sit;
    }
}
