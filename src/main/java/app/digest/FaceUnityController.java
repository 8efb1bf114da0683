package app.digest;

import android.content.Context;

import com.faceunity.fulive.OnFUControlListener;

/**
 * The beauty renderer between the camera and the screen or encoder: it takes each camera frame and
 * returns the texture to show. The FaceUnity beauty SDK is not in this build (it is native code
 * with its own licence), so frames pass through unchanged and every frame counts as showing one
 * tracked face.
 */
public class FaceUnityController implements OnFUControlListener {

    /**
     * Told when the number of tracked faces or the tracking status changes; status 0 means no face.
     */
    public interface TrackingListener {

        void onTrackingStatusChanged(int faces, int status);
    }

    private static Context appContext;

    private final int faceLimit;
    private final int beautyMode;
    private final int inputType;
    private final int cameraFacing;
    private final boolean createContext;
    private final TrackingListener trackingListener;
    private volatile boolean prepared;
    private volatile boolean enabled = true;
    private int trackedFaces = -1;

    private FaceUnityController(Builder builder) {
        faceLimit = builder.faceLimit;
        beautyMode = builder.beautyMode;
        inputType = builder.inputType;
        cameraFacing = builder.cameraFacing;
        createContext = builder.createContext;
        trackingListener = builder.trackingListener;
    }

    /**
     * Once per process, before the first controller is built.
     */
    public static synchronized void initialize(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * On the GL thread, when its surface is made.
     */
    public void prepare() {
        prepared = true;
        trackedFaces = -1;
    }

    /**
     * On the GL thread, when its surface goes.
     */
    public void release() {
        prepared = false;
    }

    /**
     * Whether beauty is applied to the frames.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Renders a camera frame given as bytes and as a texture; returns the texture to show.
     */
    public int renderWithTexture(byte[] image, int width, int height, int texture) {
        track();
        return texture;
    }

    /**
     * Renders a camera frame given as bytes; returns the texture to show, 0 when there is none.
     */
    public int renderFromBytes(byte[] image, int width, int height) {
        track();
        return 0;
    }

    private void track() {
        if (!prepared) {
            return;
        }
        int faces = Math.min(1, faceLimit);
        if (faces != trackedFaces) {
            trackedFaces = faces;
            if (trackingListener != null) {
                trackingListener.onTrackingStatusChanged(faces, faces > 0 ? 1 : 0);
            }
        }
    }

    public static class Builder {

        private int faceLimit = 1;
        private int beautyMode;
        private int inputType;
        private int cameraFacing;
        private boolean createContext;
        private TrackingListener trackingListener;

        public Builder(Context context) {
            initialize(context);
        }

        public Builder setFaceLimit(int faceLimit) {
            this.faceLimit = faceLimit;
            return this;
        }

        public Builder setBeautyMode(int beautyMode) {
            this.beautyMode = beautyMode;
            return this;
        }

        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public Builder setCreateContext(boolean createContext) {
            this.createContext = createContext;
            return this;
        }

        public Builder setTrackingListener(TrackingListener trackingListener) {
            this.trackingListener = trackingListener;
            return this;
        }

        public FaceUnityController build() {
            return new FaceUnityController(this);
        }
    }
}
