// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType): the
// recorder is not rebuilt (see ZegoMediaRecorder). What to record (BOTH: audio and video).
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordType {
    BOTH
}
