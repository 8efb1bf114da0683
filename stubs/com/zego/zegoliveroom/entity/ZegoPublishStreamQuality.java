// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.entity.ZegoPublishStreamQuality): the streaming
// device and renderer are not rebuilt (see ZegoLiveRoom). Publish quality: nothing is sent, so the
// stand-in never reports it; the app only names the type.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
}
