package com.torvivik.android.helper;

import com.torvivik.android.util.LogUtils;

import f.l.a.a;
import f.l.a.i_2;
import f.l.a.q;

/**
 * Lazily created singleton. Every task started here is handed this same instance.
 */
public class DownloadHelper extends i_2 {

    private static DownloadHelper instance;
    private q downloader;

    private DownloadHelper() {
        downloader = q.f();
        downloader.a(1);
    }

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    public void startDownload(String url, String path) {
        downloader.e();
        a baseDownloadTask = downloader.a(url);

        baseDownloadTask.b(path);
        baseDownloadTask.b(3);
        baseDownloadTask.a(true);
        baseDownloadTask.a(this);

        baseDownloadTask.start();
    }

    @Override
    protected void c(a task, int soFarBytes, int totalBytes) {
        // Computed in float so that 100 * soFarBytes cannot overflow int; 512 of 2048 bytes gives
        // 25. If totalBytes is 0, the result is 0 (from NaN) or Integer.MAX_VALUE (from infinity).
        int progress = (int) (100 * 1.0f * soFarBytes / (float) totalBytes);
        LogUtils.debug("DownloadHelper", "progress = " + progress);
    }

    @Override
    protected void d(a task) {
        LogUtils.debug("DownloadHelper", "warn ");
    }

    @Override
    protected void b(a task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void b(a task) {
        LogUtils.debug("DownloadHelper", "completed");
    }

    @Override
    protected void a(a task, int soFarBytes, int totalBytes) {
        LogUtils.debug("DownloadHelper", "paused");
    }

    @Override
    protected void a(a task, Throwable throwable) {
        LogUtils.debug("DownloadHelper", "error = " + throwable.toString());
    }
}
