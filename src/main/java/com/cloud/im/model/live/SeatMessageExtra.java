/*
 * Extension of seat invitations; LiveMessage.toPb copies its uins into the wire toUins list.
 */
package com.cloud.im.model.live;

import java.io.Serializable;
import java.util.List;

/**
 * 上麦邀请: 房间和邀请上的麦位
 */
public class SeatMessageExtra implements Serializable {
    public InviteRoomInfo roomInfo;
    public int seatId;
    /** 被邀请的用户 */
    public List<Long> uins;
}
