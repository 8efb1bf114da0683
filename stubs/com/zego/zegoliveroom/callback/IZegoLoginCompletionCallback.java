// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback):
// the streaming device and renderer are not rebuilt (see ZegoLiveRoom). 0 means logged in; the array
// holds the streams other users publish in the room.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList);
}
