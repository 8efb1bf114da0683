/*
 * Join or exit action carried by RoomActionExt in room-action messages.
 */
package com.cloud.im.model.live;

/**
 * 进出房间动作
 */
public enum IMLiveRoomAction {
    JOIN, EXIT
}
