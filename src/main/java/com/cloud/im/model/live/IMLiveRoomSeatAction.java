/*
 * Seat actions carried by SeatMessageExt in seat-action messages.
 */
package com.cloud.im.model.live;

/**
 * 麦位动作
 */
public enum IMLiveRoomSeatAction {
    LOCK, UNLOCK, REMOVE, CLOSE_MIC, OPEN_MIC, SIT_DOWN, STAND_UP, GRAB, RENEW
}
