/*
 * Turns on hardware acceleration for the activity's window; passing the flag as both value and
 * mask to setFlags sets only that bit.
 */
package app.digest.camera.support;

import android.app.Activity;
import android.view.WindowManager;

/**
 * A GL camera screen draws with hardware acceleration.
 */
public final class GlSetup {

    private GlSetup() {
    }

    public static void apply(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
