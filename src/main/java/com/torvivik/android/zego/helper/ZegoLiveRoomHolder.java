/*
 * Keeps one shared holder whose ZegoLiveRoom is created on the first getLiveRoom call and then
 * reused, so every caller of getInstance().getLiveRoom() works with the same room object.
 */
package com.torvivik.android.zego.helper;

import com.torvivik.android.live.StreamView;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;

/**
 *  持有 ZegoLiveRoom 单例的类
 */

public class ZegoLiveRoomHolder {


    private static ZegoLiveRoomHolder instance;
    private ZegoLiveRoom liveRoom = null;


    public static ZegoLiveRoomHolder getInstance() {
        synchronized (ZegoLiveRoomHolder.class) {
            if (instance == null) {
                instance = new ZegoLiveRoomHolder();
            }
        }

        return instance;
    }


    public ZegoLiveRoom getLiveRoom() {
        if (liveRoom == null) {
            liveRoom = new ZegoLiveRoom();
        }
        return liveRoom;
    }


    public void setItems(ArrayList<StreamView> items) {
    }
}
