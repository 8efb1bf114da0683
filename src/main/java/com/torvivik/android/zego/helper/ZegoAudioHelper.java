package com.torvivik.android.zego.helper;

import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Device switches of the shared ZegoLiveRoom (ZGBaseHelper) during a call: microphone, speaker,
 * camera and the view mode of a played stream. Calls are skipped while the SDK is not initialised.
 */
public class ZegoAudioHelper {
    private static final ZegoAudioHelper INSTANCE = new ZegoAudioHelper();

    public static ZegoAudioHelper getInstance() {
        return INSTANCE;
    }

    private ZegoLiveRoom liveRoom() {
        ZGBaseHelper helper = ZGBaseHelper.getInstance();
        return helper.getState() == ZGBaseHelper.ZGBaseState.InitSuccessState ? helper.getLiveRoom() : null;
    }

    /** Sets the view mode (1: aspect fill) of a played stream. */
    public void setStreamState(int viewMode, String streamId) {
        ZegoLiveRoom room = liveRoom();
        if (room != null && streamId != null) {
            room.setViewMode(viewMode, streamId);
        }
    }

    public void setMicEnabled(boolean enable) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.enableMic(enable);
        }
    }

    public void enableAudio(boolean enable) {
        setMicEnabled(enable);
    }

    public void enableSpeaker(boolean enable) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.enableSpeaker(enable);
        }
    }

    public void enableVideo(boolean enable) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.enableCamera(enable);
        }
    }
}
