// Stand-in for the ZEGO streaming SDK (com.zego.zegoliveroom.entity.ZegoStreamInfo): the streaming
// device and renderer are not rebuilt (see ZegoLiveRoom). One stream of a room's stream list.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
    public String userName;
    public String extraInfo;
}
