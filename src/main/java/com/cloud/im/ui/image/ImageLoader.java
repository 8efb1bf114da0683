/*
 * Loads chat images on the shared background executor and reports every result through
 * ImageLoadCallback, posted to the main handler. A local file that exists is decoded directly.
 * Otherwise fileId is mapped to a cache file, which is reported by its path if already present, or
 * downloaded first with progress updates. A resolved path comes back instead of a bitmap, so the
 * caller calls load again with it to get the image. The singleton keeps no per-call state.
 */
package com.cloud.im.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cloud.im.IMSApplication;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.service.IMFileService;
import com.cloud.im.res.ImComponents;
import com.cloud.im.util.ListUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 聊天图片的加载: 本地文件存在时解码后回调 onBitmapLoaded; 否则下载 fileId 到缓存, 回调 onPathResolved
 * (调用方随后以新路径再加载). 回调在主线程.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public boolean isFileExists(String path) {
        return ListUtils.fileExists(path);
    }

    public void load(String localPath, String fileId, ImageLoadCallback callback) {
        load(localPath, fileId, false, callback);
    }

    /**
     * decrypt: 本地文件以流方式读取 (分区存储设备上自己发送的图片)
     */
    public void load(final String localPath, final String fileId, final boolean decrypt, final ImageLoadCallback callback) {
        ImComponents.BackgroundExecutor.getInstance().execute(() -> {
            // The local path wins over fileId. fileId is consulted only when this file is missing.
            if (isFileExists(localPath)) {
                // A decode that yields null, for example when the file is not an image, is
                // reported as onFailed, not treated as a missing file.
                Bitmap bitmap = decode(localPath, decrypt);
                post(() -> {
                    if (bitmap != null) {
                        callback.onBitmapLoaded(bitmap);
                    } else {
                        callback.onFailed();
                    }
                });
                return;
            }
            if (ListUtils.isEmpty(fileId)) {
                post(callback::onFailed);
                return;
            }
            // The cache location depends only on the "image" bucket and fileId. A later load for
            // the same id therefore finds the earlier download and skips the network.
            File file = IMFileService.getInstance().cacheFile("image", fileId);
            if (file.exists()) {
                post(() -> callback.onPathResolved(file.getAbsolutePath()));
                return;
            }
            try {
                // onPathResolved is posted only after download returns without an IOException. An
                // IOException becomes onFailed. Each progress report is re-posted so it too
                // reaches the callback on the main thread.
                IMFileService.getInstance().download(fileId, file, new IMProgressCallback() {
                    @Override
                    public void onProgress(int progress, boolean finished) {
                        post(() -> callback.onProgress(progress, finished));
                    }
                });
                post(() -> callback.onPathResolved(file.getAbsolutePath()));
            } catch (IOException e) {
                post(callback::onFailed);
            }
        });
    }

    private static Bitmap decode(String path, boolean stream) {
        // Without the flag the file is decoded by path. With it, the bytes are read through a
        // FileInputStream, and a failure to open or read the file returns null.
        if (!stream) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static void post(Runnable runnable) {
        IMSApplication.getInstance().getMainHandler().post(runnable);
    }
}
