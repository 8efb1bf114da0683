// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback):
// the streaming device and renderer are not rebuilt (see ZegoLiveRoom). The answer to
// addPublishTarget; the stand-in relays nothing, so it answers with a failure code.
package com.zego.zegoliveroom.callback;

public interface IZegoUpdatePublishTargetCallback {
    void onUpdatePublishTargetState(int errorCode, String streamID);
}
