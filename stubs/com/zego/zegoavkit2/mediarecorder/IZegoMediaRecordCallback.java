// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback):
// the recorder is not rebuilt (see ZegoMediaRecorder). The stand-in raises only onMediaRecord, with a
// failure code.
package com.zego.zegoavkit2.mediarecorder;

public interface IZegoMediaRecordCallback {
    void onMediaRecord(int errorCode, ZegoMediaRecordChannelIndex channelIndex, String storagePath);

    void onRecordStatusUpdate(ZegoMediaRecordChannelIndex channelIndex, String storagePath,
            long duration, long fileSize);
}
