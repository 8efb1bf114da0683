/*
 * Extension of seat-action messages: the seat, its occupant and the action.
 */
package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 麦位消息
 */
public class SeatMessageExt implements Serializable {
    public LiveMember seatInfo;
    public IMLiveRoomSeatAction seatAction;
    public int seatId;
}
