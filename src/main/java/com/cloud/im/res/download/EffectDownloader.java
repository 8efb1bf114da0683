/*
 * Downloads an effect file for a URL into the effect directory and reuses a file already there
 * when it passes the optional MD5 check. Callers for the same URL share one download: the first
 * registers a waiting list in loading and starts work on the background executor, later callers
 * join that list, and finish removes the list and posts the result to every waiter on the main
 * handler. Files are written to a .tmp sibling and renamed only after verification.
 */
package com.cloud.im.res.download;

import com.cloud.im.IMSApplication;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.res.ImComponents;
import com.cloud.im.utils.EffectFiles;
import com.cloud.im.utils.FileHashes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物特效的下载: 下载到特效目录 (文件名为地址的 MD5), 给了 md5 时校验文件内容;
 * 已下载的直接返回; 同一地址同时只下载一次. 结果 (本地路径) 在主线程回调
 */
public class EffectDownloader {

    private static final EffectDownloader INSTANCE = new EffectDownloader();

    /** 正在下载的地址和等待结果的回调 */
    private final Map<String, List<IMHttpCallback<String>>> loading = new HashMap<>();

    public static EffectDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, IMHttpCallback<String> callback) {
        download(url, null, callback);
    }

    public void download(String url, String md5, IMHttpCallback<String> callback) {
        // The file name depends only on the URL, so the same URL always maps to the same target
        // file.
        File target = new File(EffectFiles.getEffectDir() + FileHashes.toFileName(url));
        synchronized (loading) {
            List<IMHttpCallback<String>> waiting = loading.get(url);
            // A download for this URL is already running. This callback is served by that run's
            // finish, and the md5 passed with it is not used.
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(callback);
            loading.put(url, waiting);
        }
        ImComponents.BackgroundExecutor.getInstance().execute(() -> {
            try {
                // An existing file whose md5 matches, or is not given, is returned without network
                // access.
                if (!target.exists() || !matches(target, md5)) {
                    fetch(url, md5, target);
                }
                // Code 0 with the absolute path means success. An IOException from hashing or
                // fetching yields code -1 with its message.
                finish(url, 0, target.getAbsolutePath(), null);
            } catch (IOException e) {
                finish(url, -1, null, e.getMessage());
            }
        });
    }

    private static boolean matches(File file, String md5) throws IOException {
        // A null or empty md5 means no verification: any file counts as a match.
        return md5 == null || md5.isEmpty() || md5.equalsIgnoreCase(FileHashes.md5(file));
    }

    /**
     * 下载到临时文件, 校验后换成目标文件
     */
    private static void fetch(String url, String md5, File target) throws IOException {
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Any status other than 200 fails the download with the code in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        // The check runs on the temp file, so a download that doesn't match never replaces the
        // target.
        if (!matches(tmp, md5)) {
            tmp.delete();
            throw new IOException("md5 mismatch for " + url);
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot save " + target);
        }
    }

    private void finish(String url, int code, String path, String error) {
        List<IMHttpCallback<String>> waiting;
        synchronized (loading) {
            // Removing the list under the lock ends the shared download. A caller arriving
            // afterwards starts a fresh one.
            waiting = loading.remove(url);
        }
        if (waiting == null) {
            return;
        }
        IMSApplication.getInstance().getMainHandler().post(() -> {
            for (IMHttpCallback<String> callback : waiting) {
                // Null callbacks were accepted into the list, so they are skipped here rather than
                // failing the loop for the other waiters.
                if (callback == null) {
                    continue;
                }
                if (path != null) {
                    callback.onSuccess(new IMHttpEntity<>(path));
                } else {
                    callback.onFailed(code, error, url);
                }
            }
        });
    }
}
