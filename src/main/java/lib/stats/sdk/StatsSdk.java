package lib.stats.sdk;

import android.content.Context;

import f.p.a.c.callback.Callback;

/**
 * Settings of the in-house statistics SDK: the context its store and preferences open with, how
 * many stored events trigger an upload, the upload batch size, the timer interval, and the
 * callback that gets its error messages. SocialApplication initialises it at start.
 */
public final class StatsSdk {
    private static final StatsSdk INSTANCE = new StatsSdk();

    private Context context;
    private int maxCacheCount = 50;
    private int uploadBatchSize = 50;
    private long reportIntervalSeconds = 60;
    private Callback errorCallback;

    public static StatsSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public int getMaxCacheCount() {
        return maxCacheCount;
    }

    public int getUploadBatchSize() {
        return uploadBatchSize;
    }

    /**
     * Seconds between two timed uploads.
     */
    public long getReportInterval() {
        return reportIntervalSeconds;
    }

    public Callback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(Callback errorCallback) {
        this.errorCallback = errorCallback;
    }
}
