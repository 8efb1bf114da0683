/*
 * Picks the OpenGL ES major version to request from the configuration the device reports.
 */
package app.digest.gles.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public final class GlVersionUtil {

    private GlVersionUtil() {
    }

    /**
     * 3 when the device has GL ES 3.0 or later, else 2.
     */
    public static int getSupportedVersion(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = manager != null ? manager.getDeviceConfigurationInfo() : null;
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 means 3.0; a
        // missing service or configuration falls back to 2.
        return info != null && info.reqGlEsVersion >= 0x30000 ? 3 : 2;
    }
}
