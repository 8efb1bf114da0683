package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 上麦邀请: 房间和邀请上的麦位
 */
public class SeatMessageExtra implements Serializable {
    public InviteRoomInfo roomInfo;
    public int seatId;
}
