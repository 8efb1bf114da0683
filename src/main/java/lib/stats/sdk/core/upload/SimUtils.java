package lib.stats.sdk.core.upload;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM facts for the device event.
 */
public final class SimUtils {

    /**
     * The SIM's subscriber id, or "" without a SIM or without the permission to read it.
     */
    public static String getImsi(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = manager != null ? manager.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
