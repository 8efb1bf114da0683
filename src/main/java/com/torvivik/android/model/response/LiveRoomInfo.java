/*
 * Read-only description of one room: a numeric room id beside a separate string room id, names and
 * title, owner data both as ids and as a LiveMember, timing, the like state, game codes and the
 * online count. Paired fields such as ownerUid and userId, roomName and title, and remainTime and
 * remainingTime are stored apart, and each getter returns only its own field, so a reader must
 * know which one the response fills. An absent long or int reads as 0 and an absent reference as
 * null.
 */
package com.torvivik.android.model.response;

import com.cloud.im.model.live.LiveMember;

import java.io.Serializable;

/** An audio room as the server describes it. */
public class LiveRoomInfo implements Serializable {
    private long roomId;
    private String imRoomId;
    private int roomType;
    private String roomName;
    private String title;
    private String topic;
    private String avatar;
    private long ownerUid;
    private long userId;
    private LiveMember ownerMember;
    private int ownerStatus;
    private long remainTime;
    private long remainingTime;
    private boolean liked;
    private String flag;
    private int gameId;
    private int gameType;
    /**
     * The count as received; this class does not update it.
     */
    private int onlineCount;

    public long getRoomId() {
        return roomId;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getOwnerUid() {
        return ownerUid;
    }

    public long getUserId() {
        return userId;
    }

    public LiveMember getOwnerMember() {
        return ownerMember;
    }

    public int getOwnerStatus() {
        return ownerStatus;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public boolean isLiked() {
        return liked;
    }

    public String getFlag() {
        return flag;
    }

    public int getGameId() {
        return gameId;
    }

    public int getGameType() {
        return gameType;
    }

    public int getOnlineCount() {
        return onlineCount;
    }
}
