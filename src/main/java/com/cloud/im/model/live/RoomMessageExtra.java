/*
 * Extension of room invitations; LiveMessage.toPb copies its uins into the wire toUins list.
 */
package com.cloud.im.model.live;

import java.io.Serializable;
import java.util.List;

/**
 * 房间邀请消息: 房间和被邀请的用户
 */
public class RoomMessageExtra implements Serializable {
    public LiveRoomInfo roomInfo;
    public List<Long> uins;
}
