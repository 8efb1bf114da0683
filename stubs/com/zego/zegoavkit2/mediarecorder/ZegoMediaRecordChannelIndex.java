// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex): the
// recorder is not rebuilt (see ZegoMediaRecorder). The channel to record (the main publish channel).
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordChannelIndex {
    MAIN
}
