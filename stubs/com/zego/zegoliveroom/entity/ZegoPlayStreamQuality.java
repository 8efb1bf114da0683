// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.entity.ZegoPlayStreamQuality): the streaming
// device and renderer are not rebuilt (see ZegoLiveRoom). Play quality: nothing is received, so the
// stand-in never reports it; the app only names the type.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
}
