package com.torvivik.android.util;

import android.content.Context;

import com.torvivik.android.ui.audio.AudioRoomActivity;

/**
 * Opens an audio room by its id from outside the room screens (a call record in the chat). The
XX
 */
public class RoomRouter {

    public static void open(Context context, long roomId, boolean fromFloatWindow) {
        AudioRoomActivity.start(context, roomId, 0, fromFloatWindow);
    }
}
