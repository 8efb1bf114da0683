// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback):
// the streaming device and renderer are not rebuilt (see ZegoLiveRoom). 0 means initialised.
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
