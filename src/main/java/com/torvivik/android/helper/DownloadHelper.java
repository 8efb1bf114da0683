/*
 * Wraps FileDownloader in a lazily created singleton limited to one network thread, and registers
 * itself as the listener of every task it starts. startDownload pauses all running tasks, then
 * starts one new task that always fetches the file again and retries up to three times. The
 * listener callbacks only log progress and state changes.
 */
package com.torvivik.android.helper;

import com.torvivik.android.util.LogUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class DownloadHelper extends FileDownloadListener {

    /**
     * volatile makes double-checked locking publish a fully built instance to other threads.
     */
    private static volatile DownloadHelper instance;
    private FileDownloader downloader;

    private DownloadHelper() {
        downloader = FileDownloader.getImpl();
        // With one network thread, downloads do not run in parallel.
        downloader.setMaxNetworkThreadCount(1);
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
        // Pausing everything first means a new download halts any earlier one instead of running
        // beside it.
        downloader.pauseAll();
        BaseDownloadTask baseDownloadTask = downloader.create(url);

        baseDownloadTask.setPath(path);
        baseDownloadTask.setAutoRetryTimes(3);
        // Forcing a re-download makes the task fetch again even when a file already exists at
        // path.
        baseDownloadTask.setForceReDownload(true);
        baseDownloadTask.setListener(this);

        baseDownloadTask.start();
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Computed as a float percentage, e.g. 512 of 2048 bytes gives 25; with totalBytes 0 the
        // division yields NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) (100 * 1.0f * soFarBytes / (float) totalBytes);
        LogUtils.debug("DownloadHelper", "progress = " + progress);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        LogUtils.debug("DownloadHelper", "warn ");
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void completed(BaseDownloadTask task) {
        LogUtils.debug("DownloadHelper", "completed");
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        LogUtils.debug("DownloadHelper", "paused");
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable throwable) {
        LogUtils.debug("DownloadHelper", "error = " + throwable.toString());
    }
}
