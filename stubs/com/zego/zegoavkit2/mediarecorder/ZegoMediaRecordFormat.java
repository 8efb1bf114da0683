// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat): the
// recorder is not rebuilt (see ZegoMediaRecorder). The file format to record.
package com.zego.zegoavkit2.mediarecorder;

public enum ZegoMediaRecordFormat {
    MP4
}
