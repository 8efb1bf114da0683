// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.callback.IZegoLivePlayerCallback): the
// streaming device and renderer are not rebuilt (see ZegoLiveRoom). The stand-in raises only
// onPlayStateUpdate (0 = playing); nothing is decoded, so no size or quality is reported.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

public interface IZegoLivePlayerCallback {
    void onPlayStateUpdate(int stateCode, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality);

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID);

    void onVideoSizeChangedTo(String streamID, int width, int height);
}
