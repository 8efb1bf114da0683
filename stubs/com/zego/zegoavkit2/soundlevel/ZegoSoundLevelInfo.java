// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo): the
// streaming device is not rebuilt (see ZegoSoundLevelMonitor). The sound level of one stream.
package com.zego.zegoavkit2.soundlevel;

public class ZegoSoundLevelInfo {
    public String streamID;
    public float soundLevel;
}
