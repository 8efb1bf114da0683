package recorder.video.core.api;

import us.pinguo.svideo.bean.VideoInfo;

/**
 * Events of a recording session, delivered on the main thread.
 */
public interface RecordListener {

    void onRecordingStarted();

    void onRecordingPaused();

    void onRecordingResumed();

    /**
     * The recording has stopped and the file is being written.
     */
    void showLoading();

    void onVideoRecorded(VideoInfo videoInfo);

    void onError(Throwable error);
}
