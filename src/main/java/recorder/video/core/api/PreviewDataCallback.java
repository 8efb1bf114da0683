package recorder.video.core.api;

/**
 * Receives the camera's preview frames (NV21) with their time in nanoseconds.
 */
public interface PreviewDataCallback {

    void onPreviewData(byte[] data, long timestampNs);
}
