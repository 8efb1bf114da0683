/*
 * Holds the state of one seat in a live room: the room, seat and host ids, the user on the seat
 * with their UserInfo, a status value, a mic-support value and the start, end and left times.
 * Setters let callers update a seat in place. reset clears the occupant while keeping the seat's
 * position and timing. toSeatModel copies the state into the IM library's LiveMember model. svgUrl
 * and isSoundMonitor have no @SerializedName and are set through setters.
 */
package com.torvivik.android.model.response;

import com.google.gson.annotations.SerializedName;
import com.cloud.im.model.live.LiveMember;
import com.torvivik.android.ui.message.ImMessageFactory;

import java.io.Serializable;

/**
 * 直播麦位信息
 */
public class SeatInfo implements Serializable {

    @SerializedName("roomId")
    private long roomId;
    @SerializedName("userId")
    private long userId;
    @SerializedName("status")
    private int status;
    @SerializedName("supportMic")
    private int supportMic;
    @SerializedName("hostId")
    private long hostId;
    @SerializedName("originUserId")
    private long originUserId;
    @SerializedName("seatId")
    private int seatId;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("leftTime")
    private long leftTime;

    /**
     * Nested user profile. toSeatModel converts it with ImMessageFactory.fromVisitRecord, which
     * accepts it because UserInfo implements VisitRecord.
     */
    @SerializedName("userInfo")
    private UserInfo userInfo;

    /**
     * svgUrl and isSoundMonitor are written through setters and are not copied by toSeatModel.
     */
    private String svgUrl;
    private boolean isSoundMonitor;

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setSupportMic(int supportMic) {
        this.supportMic = supportMic;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getSupportMic() {
        return supportMic;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isSoundMonitor() {
        return isSoundMonitor;
    }

    /**
     * Clears only the occupant: userInfo becomes null and userId and status become 0. roomId,
     * seatId, supportMic, hostId, the three times, svgUrl and isSoundMonitor keep their values.
     * Returns this so the call can be chained, for example list.set(i, seat.reset()).
     */
    public SeatInfo reset() {
        setUserInfo(null);
        setUserId(0);
        setStatus(0);
        return this;
    }

    /**
     * Builds a new LiveMember on each call and copies the room, status, mic, host, seat and time
     * fields into it. userId, originUserId, svgUrl and isSoundMonitor are not copied, so the
     * member's user comes only from userInfo.
     */
    public LiveMember toSeatModel() {
        LiveMember liveMember = new LiveMember();
        liveMember.roomId = this.roomId;
        liveMember.status = this.status;
        liveMember.supportMic = this.supportMic;
        liveMember.hostId = this.hostId;
        liveMember.seatId = this.seatId;
        liveMember.startTime = this.startTime;
        liveMember.endTime = this.endTime;
        liveMember.leftTime = this.leftTime;
        // When userInfo is null, the member's userInfo is left as the new LiveMember holds it, so
        // a seat after reset yields a member with no converted user.
        if (this.userInfo != null) {
            liveMember.userInfo = ImMessageFactory.fromVisitRecord(this.userInfo);
        }
        return liveMember;
    }

    @Override
    public String toString() {
        return "SeatInfo{" +
                "roomId=" + roomId +
                ", userId=" + userId +
                ", status=" + status +
                ", supportMic=" + supportMic +
                ", hostId=" + hostId +
                ", originUserId=" + originUserId +
                ", seatId=" + seatId +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", leftTime=" + leftTime +
                ", userInfo=" + userInfo +
                ", svgUrl='" + svgUrl + '\'' +
                ", isSoundMonitor=" + isSoundMonitor +
                '}';
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSeatId() {
        return seatId;
    }

    public int getStatus() {
        return status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getSvgUrl() {
        return svgUrl;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setSvgUrl(String svgUrl) {
        this.svgUrl = svgUrl;
    }

    public void setSoundMonitor(boolean soundMonitor) {
        isSoundMonitor = soundMonitor;
    }
}
