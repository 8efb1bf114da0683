package com.torvivik.android.util;

import android.content.Context;

import com.torvivik.android.ui.audio.AudioRoomActivity;

/**
 * Opens an audio room by its id from outside the room screens (a call record in the chat). The
 * room type goes as 0: the room screen takes the type from the room info the server sends.
 */
public class RoomRouter {

    public static void open(Context context, long roomId, boolean fromFloatWindow) {
        AudioRoomActivity.start(context, roomId, 0, fromFloatWindow);
    }
}
