/*
 * Reads device details for event properties and forwards SDK error messages to the registered
 * callback.
 */
package f.p.a.c.upload;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.File;

import lib.stats.sdk.StatsSdk;
import f.p.a.c.callback.Callback;

public class DeviceUtils {

    /**
     * Returns an empty string when the activity service is unavailable. Sizes are formatted by
     * Android's Formatter, for example "3.72 GB".
     */
    public static String getTotalMemory(Context context) {
        String memStr = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long size = mi.totalMem;
            memStr = formatSize(context, size);
        }
        return memStr;
    }

    public static String getDiskSize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        // The cast makes the product a long. For example, 4096-byte blocks times 30,000,000 blocks
        // is 122,880,000,000, far past the int range.
        long diskSize = stat.getBlockSize() * (long) stat.getBlockCount();
        return formatSize(context, diskSize);
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        // Width then height in pixels, for example "1080_2340".
        return dm.widthPixels + "_" + dm.heightPixels;
    }

    private static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Messages are dropped when no error callback is registered.
     */
    public static void logError(String msg) {
        Callback callback = StatsSdk.getInstance()
                .getErrorCallback();
        if (callback != null) {
            callback.onResult(msg);
        }
    }

}
