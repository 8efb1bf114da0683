/*
 * Builds protobuf frames for the live connection: a heartbeat and a room-entry frame. Each frame
 * is stamped with the current wall-clock time in milliseconds.
 */
package com.cloud.im.frame;

import android.content.Context;

import com.cloud.im.proto.PbFrame;
import com.cloud.im.user.IMUser;

/**
 * 心跳帧和进入直播间帧
 */
public class LiveFrameFactory {

    /**
     * 心跳帧
     */
    public static PbFrame.Frame create() {
        // A heartbeat carries only its type and timestamp, with no user or room data.
        return PbFrame.Frame.newBuilder()
                .setType(PbFrame.FrameType.HEARTBEAT)
                .setTimestamp(System.currentTimeMillis())
                .build();
    }

    /**
     * 进入直播间 (status: 用户在房间中的状态)
     */
    public static PbFrame.Frame buildEnterRoomFrame(Context context, IMUser user, long roomId, int status) {
        // The user is converted through toUserInfo, so the user argument must not be null.
        return PbFrame.Frame.newBuilder()
                .setType(PbFrame.FrameType.ENTER_ROOM)
                .setTimestamp(System.currentTimeMillis())
                .setEnterRoom(PbFrame.EnterRoom.newBuilder()
                        .setRoomId(roomId)
                        .setStatus(status)
                        .setUser(user.toUserInfo()))
                .build();
    }
}
