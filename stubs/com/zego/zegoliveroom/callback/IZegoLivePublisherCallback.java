// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.callback.IZegoLivePublisherCallback):
// the streaming device and renderer are not rebuilt (see ZegoLiveRoom). The stand-in raises only
// onPublishStateUpdate (0 = published); nothing is captured, so no frame or quality is reported.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public interface IZegoLivePublisherCallback {
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

    void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onCaptureVideoFirstFrame();

    void onCaptureAudioFirstFrame();
}
