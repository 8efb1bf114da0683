/*
 * Names the camera facing that the renderers open; it is always the front camera.
 */
package app.digest.camera.support;

import android.hardware.Camera;

public final class CameraConfig {

    private CameraConfig() {
    }

    public static int getDefaultFacing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
