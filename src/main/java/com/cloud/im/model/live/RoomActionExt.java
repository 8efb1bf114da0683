/*
 * Extension of LIVE_AUDIO_ROOM_ACTION messages telling whether a user joined or exited.
 */
package com.cloud.im.model.live;

import java.io.Serializable;

/**
 * 进出房间消息
 */
public class RoomActionExt implements Serializable {
    public IMLiveRoomAction roomActionType;
}
