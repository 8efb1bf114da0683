// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback): the
// streaming device is not rebuilt (see ZegoSoundLevelMonitor).
package com.zego.zegoavkit2.soundlevel;

public interface IZegoSoundLevelCallback {
    void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevels);

    void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevel);
}
