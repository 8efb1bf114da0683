/*
 * Opens the first android.hardware.Camera whose facing matches CameraConfig. It previews into the
 * base class's SurfaceTexture and also receives each frame as NV21 bytes through a preview
 * callback buffer. onPreviewFrame stores those bytes in frameData for the GL thread's onDrawFrame
 * and asks the view to render. closeCamera stops and frees the camera and clears frameData, so
 * drawing stops handing frames to the listener.
 */
package app.digest.camera.render;

import android.app.Activity;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import app.digest.camera.support.CameraConfig;

import java.io.IOException;

/**
 * The camera renderer for the front camera (android.hardware.Camera), previewing 1280x720 where the
 * camera offers it.
 */
public class CameraRenderer extends BaseCameraRenderer implements Camera.PreviewCallback {

    private static final String TAG = "CameraRenderer";
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    private Camera camera;

    public CameraRenderer(Activity activity, GLSurfaceView glSurfaceView, FrameListener listener) {
        super(activity, glSurfaceView, listener);
    }

    @Override
    protected void openCamera() {
        // When the camera is already open, a second surface creation does not open it again.
        if (camera != null) {
            return;
        }
        int facing = CameraConfig.getDefaultFacing();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // Takes the first camera with the wanted facing. If there is none, the renderer keeps no
        // camera and logs the facing it looked for.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            Log.e(TAG, "no camera facing " + facing);
            return;
        }
        try {
            camera = Camera.open(id);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size chosen = null;
            if (parameters.getSupportedPreviewSizes() != null) {
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    // Picks the size with the smallest sum of width and height distance from
                    // 1280x720; ties keep the earlier size. For example, with 1920x1080
                    // (640+360=1000) and 1280x960 (0+240=240) on offer, 1280x960 is chosen.
                    if (chosen == null || Math.abs(size.width - PREFERRED_WIDTH) + Math.abs(size.height - PREFERRED_HEIGHT)
                            < Math.abs(chosen.width - PREFERRED_WIDTH) + Math.abs(chosen.height - PREFERRED_HEIGHT)) {
                        chosen = size;
                    }
                }
            }
            // When the camera lists no preview sizes, the size falls back to 1280x720.
            frameWidth = chosen != null ? chosen.width : PREFERRED_WIDTH;
            frameHeight = chosen != null ? chosen.height : PREFERRED_HEIGHT;
            parameters.setPreviewSize(frameWidth, frameHeight);
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation(info));
            // NV21 uses 12 bits per pixel, so a 1280x720 frame needs 1280*720*3/2 = 1,382,400
            // bytes.
            byte[] buffer = new byte[frameWidth * frameHeight * 3 / 2];
            camera.addCallbackBuffer(buffer);
            // In buffer mode, a frame is delivered only while a queued buffer is free;
            // onPreviewFrame queues the next buffer.
            camera.setPreviewCallbackWithBuffer(this);
            // surfaceTexture is created by the base onSurfaceCreated before it calls openCamera,
            // so it is set here.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "openCamera", e);
            // Frees a camera that opened but failed in a later step, leaving camera null again.
            closeCamera();
        }
    }

    private int displayOrientation(Camera.CameraInfo info) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so its result is negated. For example, orientation 270
            // with the display at rotation 0 gives (360 - 270) % 360 = 90. A back camera with
            // orientation 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    protected void closeCamera() {
        if (camera != null) {
            // The callback is removed first, so no frame arrives while the camera is stopped and
            // released.
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        frameData = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        frameData = data;
        glSurfaceView.requestRender();
        // The frame is kept for the GL thread; the camera gets a fresh buffer for the next one.
        if (camera != null && data != null) {
            camera.addCallbackBuffer(new byte[data.length]);
        }
    }
}
