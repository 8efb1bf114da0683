// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder): the
// recorder (a capture device and encoder) is not rebuilt. It writes nothing: every recording is
// answered on the main Looper through onMediaRecord with a failure code, and there is never a
// recording to stop.
package com.zego.zegoavkit2.mediarecorder;

import android.os.Handler;
import android.os.Looper;

public class ZegoMediaRecorder {

    /** onMediaRecord code: the stand-in has no recorder. */
    private static final int ERROR_NO_RECORDER = -1;

    private volatile IZegoMediaRecordCallback callback;

    public void setZegoMediaRecordCallback(IZegoMediaRecordCallback callback) {
        this.callback = callback;
    }

    public void startRecord(final ZegoMediaRecordChannelIndex channelIndex, ZegoMediaRecordType type,
            final String storagePath, boolean enableStatusCallback, int interval,
            ZegoMediaRecordFormat format, boolean isFragment) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IZegoMediaRecordCallback cb = callback;
            if (cb != null) {
                cb.onMediaRecord(ERROR_NO_RECORDER, channelIndex, storagePath);
            }
        });
    }

    /** Nothing is ever recording, so there is nothing to stop. */
    public boolean stopRecord(ZegoMediaRecordChannelIndex channelIndex) {
        return false;
    }
}
