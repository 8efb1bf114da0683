package com.torvivik.android.model.response;

import com.cloud.im.model.live.IMLiveRoomSeatAction;
import com.cloud.im.model.live.LiveMember;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.live.SeatMessageExt;
import com.cloud.im.user.IMUser;

import java.io.Serializable;

/** A seat action (sit, stand, lock, grab) and the seat after it. */
public class SeatOperation implements Serializable {
    private SeatInfo seat;
    private int action;

    /**
     * The seat change of a LIVE_AUDIO_ROOM_SEAT_ACTION push: the pushed seat, and the action as
     * its number (LOCK 1 ... RENEW 9, the numbers of seatOperation).
     */
    public static SeatOperation from(LiveMessage message, SeatMessageExt ext) {
        SeatInfo seat = new SeatInfo();
        seat.setRoomId(message.roomId);
        seat.setSeatId(ext.seatId);
        LiveMember member = ext.seatInfo;
        if (member != null) {
            seat.setStatus(member.status);
            seat.setSupportMic(member.supportMic);
            seat.setHostId(member.hostId);
            seat.setStartTime(member.startTime);
            seat.setEndTime(member.endTime);
            seat.setLeftTime(member.leftTime);
            IMUser user = member.user != null ? member.user : member.userInfo;
            // a removal's user is the one removed: the seat stays empty (applySeatOperation's case 3)
            if (user != null && ext.seatAction != IMLiveRoomSeatAction.REMOVE) {
                seat.setUserId(user.getUid());
                seat.setUserInfo(UserInfo.fromImUser(user));
            }
        }
        SeatOperation operation = new SeatOperation();
        operation.setSeat(seat);
        operation.setAction(ext.seatAction != null ? ext.seatAction.ordinal() + 1 : 0);
        return operation;
    }

    public SeatInfo getSeat() {
        return seat;
    }

    public void setSeat(SeatInfo seat) {
        this.seat = seat;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
