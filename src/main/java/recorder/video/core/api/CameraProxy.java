package recorder.video.core.api;

/**
 * The camera as a recorder sees it: the preview size and rotation, and its preview frames.
 */
public interface CameraProxy {

    int getVideoRotation();

    int getPreviewWidth();

    int getPreviewHeight();

    void addPreviewDataCallback(PreviewDataCallback callback);

    void removePreviewDataCallback(PreviewDataCallback callback);
}
