/*
 * Wraps local preview and publishing on the shared room. Each call reads the room from
 * ZGBaseHelper again and is skipped unless the state is InitSuccessState, so calls made before
 * initialisation are lost rather than queued.
 */
package com.torvivik.android.zego.helper;

import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

/**
 * The publishing side of the shared ZegoLiveRoom (ZGBaseHelper): local preview and the stream
 * this user sends. Calls are skipped while the SDK is not initialised.
 */
public class ZegoPlayer {
    private static final ZegoPlayer INSTANCE = new ZegoPlayer();

    public static ZegoPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null unless initialisation succeeded, which turns every call below into a no-op.
     */
    private ZegoLiveRoom liveRoom() {
        ZGBaseHelper helper = ZGBaseHelper.getInstance();
        return helper.getState() == ZGBaseHelper.ZGBaseState.InitSuccessState ? helper.getLiveRoom() : null;
    }

    public void setPreviewView(View view) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.setPreviewView(view);
        }
    }

    public void setPublisherCallback(IZegoLivePublisherCallback callback) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.setZegoLivePublisherCallback(callback);
        }
    }

    /**
     * Returns false when the SDK is not ready; otherwise returns what the room's startPublishing
     * reports.
     */
    public boolean startPublish(String streamId, String title, int flag) {
        ZegoLiveRoom room = liveRoom();
        return room != null && room.startPublishing(streamId, title, flag);
    }

    public void startPreview(View view) {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            // The view is attached before preview starts, so the camera has a surface to draw on.
            room.setPreviewView(view);
            room.startPreview();
        }
    }

    public void stopPreview() {
        ZegoLiveRoom room = liveRoom();
        if (room != null) {
            room.stopPreview();
        }
    }
}
