package recorder.video.core.api;

/**
 * A recording made of parts: each start or resume records a part until the next pause; finishing
 * joins the parts into one video.
 */
public interface RecordSession {

    void startRecord();

    void pauseRecord();

    void resumeRecord();

    /**
     * Stops and joins the recorded parts; the listener gets the video.
     */
    void stopRecord();

    void deleteLastPart();

    /**
     * Recorded time in milliseconds, the running part included.
     */
    int getRecordedTime();

    boolean isRecording();

    /**
     * Stops without a video and drops the parts.
     */
    void cancel();

    void setRecordListener(RecordListener listener);
}
