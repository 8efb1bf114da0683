/*
 * Starts and ends an audio call room through static methods. startCall installs a room listener
 * and then enters the room; the listener logs failures and keeps the shared static list streamIds
 * in step with the streams the room reports. hangUp stops the given streams and the media helper,
 * and stops sound-level monitoring. It then releases the participants of the floating window's
 * session, resets the floating window state and leaves the live room.
 */
package com.torvivik.android.ui.audio.call;

import com.cloud.im.live.LiveRoomManager;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.LiveRoomInfo;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.ParticipantManager;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.zego.log.AppLogger;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;

public class CallManager
{
    public static void hangUp(ArrayList<String> streams)
    {
        ZGBaseHelper.getInstance().stopPlayingStreams(streams);
        ZGBaseHelper.getInstance().stopAll();
        ZegoSoundLevelMonitor.getInstance().stop();

        // release runs before reset, so it receives the session that the float manager holds at
        // that moment.
        ParticipantManager.getInstance().release(AudioFloatManager.getInstance().getSession());
        AudioFloatManager.getInstance().reset();
        LiveRoomManager.getInstance().leaveRoom();
    }

    public static void startCall(String roomId, LiveRoomInfo model)
    {
        // Setting a new listener replaces one set by an earlier startCall; failures are only
        // logged here.
        ZGBaseHelper.getInstance().setEventListener(new ZGBaseHelper.RoomListener() {

            @Override
            public void onPublishError(int errorCode) {
                AppLogger.getInstance().info(ZGBaseHelper.class, "开启视频通话失败," + errorCode);
            }

            @Override
            public void onLoginError(int errorCode) {
                // Login error code 12 is logged with its own message; every other code shares a
                // generic one.
                if(12 == errorCode) {
                    AppLogger.getInstance().info(ZGBaseHelper.class, "房间已满人," + errorCode);
                }else {
                    AppLogger.getInstance().info(ZGBaseHelper.class, "登录房间失败," + errorCode);
                }
            }

            @Override
            public void onStreamRemoved(ZegoStreamInfo streamInfo) {
                // Adds and removes keep streamIds in step with the streams reported for the room.
                streamIds.remove(streamInfo.streamID);
            }

            @Override
            public void onStreamAdded(ZegoStreamInfo streamInfo) {
                streamIds.add(streamInfo.streamID);
            }
        });

        // Only the host passes its own id into enterRoom; any other user passes an empty string.
        String uid = DevicePrefs.getInstance().getUserInfo().getUserId() == AudioFloatManager.getInstance().getHostId() ?
                String.valueOf(AudioFloatManager.getInstance().getHostId())
                : "";
        ZGBaseHelper.getInstance().enterRoom(String.valueOf(roomId), uid);
    }

    /**
     * Static, so one list is shared by all calls; in this class only the listener callbacks in
     * startCall change it.
     */
    public static ArrayList<String> streamIds = new ArrayList<>();
}
