package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 直播间信息
 */
public class LiveRoomInfo implements Serializable {
    public long roomId;

    public long getRoomId() {
        return roomId;
    }
}
