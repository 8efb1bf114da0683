package lib.stats.sdk.core.upload;

import android.provider.Settings;

import java.util.UUID;

import lib.stats.sdk.StatsSdk;

/**
 * Ids of the statistics SDK: a fresh UUID per event and the device's Android id.
 */
public final class IdUtils {

    public static String newUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(StatsSdk.getInstance().getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
