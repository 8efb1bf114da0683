/*
 * Wraps playback of remote streams on the shared room. Each call first asks ZGBaseHelper for the
 * room and does nothing unless its state is InitSuccessState.
 */
package com.torvivik.android.zego.helper;

import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/**
 * The playing side of the shared ZegoLiveRoom (ZGBaseHelper): the streams of the other users.
 * Calls are skipped while the SDK is not initialised.
 */
public class ZegoPlayManager {
    private static final ZegoPlayManager INSTANCE = new ZegoPlayManager();

    public static ZegoPlayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null unless initialisation succeeded, which turns every call below into a no-op.
     */
    private ZegoLiveRoom liveRoom() {
        ZGBaseHelper helper = ZGBaseHelper.getInstance();
        return helper.getState() == ZGBaseHelper.ZGBaseState.InitSuccessState ? helper.getLiveRoom() : null;
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.setZegoLivePlayerCallback(callback);
        }
    }

    /**
     * Returns false when the SDK is not ready; otherwise returns whatever the room reports.
     */
    public boolean startPlaying(String streamId, View view) {
        ZegoLiveRoom room = liveRoom();
        return room != null && room.startPlayingStream(streamId, view);
    }

    public void stopPlaying(String streamId) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.stopPlayingStream(streamId);
        }
    }
}
