package recorder.video.core.impl;

import android.content.Context;

import recorder.video.core.api.CameraProxy;
import recorder.video.core.api.PreviewDataCallback;
import us.pinguo.svideo.bean.VideoInfo;

/**
 * Records one video file at a time and reports its start, stop and result to the session that
 * drives it.
 */
public abstract class AbsVideoRecorder implements PreviewDataCallback {

    /**
     * What the driving session hears from the recorder; called on the recorder's threads.
     */
    public interface Callback {

        void onRecordStart();

        void onRecordStop();

        void onRecordSuccess(VideoInfo videoInfo);

        void onRecordFail(Throwable error);
    }

    protected final Context context;
    protected final CameraProxy cameraProxy;
    protected volatile boolean isVideoRecording;
    protected volatile boolean videoRecordFailed;
    protected VideoInfo videoInfo = new VideoInfo();
    private volatile Callback callback;

    public AbsVideoRecorder(Context context, CameraProxy cameraProxy) {
        this.context = context;
        this.cameraProxy = cameraProxy;
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract void startRecord();

    public abstract void pauseRecord();

    public abstract void resumeRecord();

    /**
     * Stops and throws the file away.
     */
    protected abstract void stopRecordAndCancel();

    /**
     * Stops and finishes the file; the result comes through notifyRecordSuccess.
     */
    protected abstract void stopRecordNotCancel();

    public abstract void onVideoRecordFail(Throwable error, boolean showToast);

    public abstract void onAudioRecordFail(Throwable error);

    protected void notifyRecordStart() {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onRecordStart();
        }
    }

    protected void notifyRecordStop() {
        Callback callback = this.callback;
        if (callback != null) {
            callback.onRecordStop();
        }
    }

    protected void notifyRecordSuccess(VideoInfo info) {
        videoInfo = new VideoInfo();
        Callback callback = this.callback;
        if (callback != null) {
            callback.onRecordSuccess(info);
        }
    }

    protected void notifyRecordFail(Throwable error) {
        videoRecordFailed = true;
        Callback callback = this.callback;
        if (callback != null) {
            callback.onRecordFail(error);
        }
    }
}
