package app.digest.camera.render;

/**
 * What a camera renderer asks of its owner on the GL thread.
 */
public interface FrameListener {

    /**
     * The GL surface is ready: the frame processing can start.
     */
    void beginRecording();

    /**
     * The GL surface goes away: free what the frame processing holds.
     */
    void stopTracking();

    void onPreviewSizeChanged(int width, int height);

    /**
     * Turns a camera frame (NV21 bytes and the camera texture) into the texture to show, drawn
     * with the given matrices.
     */
    int processFrame(byte[] data, int width, int height, int texture, float[] texMatrix, float[] mvpMatrix, long timestampNs);
}
