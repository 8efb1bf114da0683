/*
 * Extension of LIVE_AUDIO_ROOM_SWITCH messages carrying the switch status.
 */
package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 房间游戏开关: status 1 为开
 */
public class RoomSwitchExt implements Serializable {
    public int status;
}
