/*
 * Holds basic live-room data (id, type, owner and online count); InviteRoomInfo extends it
 * unchanged.
 */
package com.cloud.im.model.live;

import com.cloud.im.user.IMUser;

import java.io.Serializable;

/**
 * 直播间信息
 */
public class LiveRoomInfo implements Serializable {
    public long roomId;
    public int roomType;
    public IMUser owner;
    public int onlineCount;

    public long getRoomId() {
        return roomId;
    }
}
