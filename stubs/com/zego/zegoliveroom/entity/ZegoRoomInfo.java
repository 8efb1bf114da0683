// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.entity.ZegoRoomInfo): the streaming
// device and renderer are not rebuilt (see ZegoLiveRoom). A room's details: the stand-in never
// reports them, the app only names the type.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
}
