/*
 * Moves chat media between the device and remote storage. Picture and voice uploads are handed to
 * the IMClient held in IMSdk.socketClient. Voice downloads run on a background executor and stream
 * into a file under the app cache directory. Two synchronized sets track the message IDs with an
 * upload or download in progress, and callers add and remove those IDs themselves. Download
 * results and progress are posted to the application's main handler.
 */
package com.cloud.im.http.service;

import com.cloud.im.IMSApplication;
import com.cloud.im.IMSdk;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMFileBean;
import com.cloud.im.http.model.IMImageBean;
import com.cloud.im.res.ImComponents;
import com.cloud.im.socket.client.IMClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片和语音的上传 (经宿主提供者) 与下载 (到缓存目录); 记录正在上传/下载的消息
 */
public class IMFileService {

    /**
     * The singleton is created eagerly and shared by every caller, so both tracking sets are
     * global.
     */
    private static final IMFileService INSTANCE = new IMFileService();

    /**
     * The set is wrapped with Collections.synchronizedSet, so each single add, remove or contains
     * is locked. A contains followed by an add is two separate steps, not one atomic one.
     */
    private final Set<String> uploading = Collections.synchronizedSet(new HashSet<>());
    /**
     * Keeps the same kind of bookkeeping for downloads, keyed by message ID.
     */
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<>());

    public static IMFileService getInstance() {
        return INSTANCE;
    }

    public boolean isUploading(String msgId) {
        return uploading.contains(msgId);
    }

    /**
     * Callers pair each add with a remove themselves. An ID that is never removed stays reported
     * as in progress.
     */
    public void addUpLoading(String msgId) {
        uploading.add(msgId);
    }

    public void removeUpLoading(String msgId) {
        uploading.remove(msgId);
    }

    public boolean isLoading(String msgId) {
        return loading.contains(msgId);
    }

    public void addLoading(String msgId) {
        loading.add(msgId);
    }

    public void removeLoading(String msgId) {
        loading.remove(msgId);
    }

    public void uploadPicture(String path, IMHttpCallback<IMImageBean> callback, IMProgressCallback progressCallback) {
        // The client is read once into a local, so the null check and the call use the same object
        // even if the static field changes in between.
        IMClient provider = IMSdk.socketClient;
        if (provider == null) {
            // Without a client the failure is reported synchronously on the caller's thread, with
            // the path given as the detail.
            callback.onFailed(-1, "no provider", path);
            return;
        }
        provider.uploadImage(path, callback, progressCallback);
    }

    public void uploadVoice(String path, IMHttpCallback<IMFileBean> callback, IMProgressCallback progressCallback) {
        IMClient provider = IMSdk.socketClient;
        if (provider == null) {
            callback.onFailed(-1, "no provider", path);
            return;
        }
        provider.uploadAudio(path, callback, progressCallback);
    }

    /**
     * 下载语音到缓存目录, 结果的 path 为本地文件; 回调在主线程
     */
    public void loadVoice(final String fId, final IMHttpCallback<IMFileBean> callback, final IMProgressCallback progressCallback) {
        // The target location is worked out on the caller's thread, and this step also creates the
        // cache folder.
        final File file = cacheFile("voice", fId);
        // The fetch runs on the background executor. fId must be a full http or https URL, or
        // download throws and onFailed is called.
        ImComponents.BackgroundExecutor.getInstance().execute(() -> {
            try {
                download(fId, file, progressCallback);
                IMFileBean bean = new IMFileBean();
                bean.setPath(file.getAbsolutePath());
                // No cached copy is checked or reused, so every call downloads the file again.
                post(() -> callback.onSuccess(new IMHttpEntity<>(bean)));
            } catch (IOException e) {
                // Only an IOException becomes onFailed, with the URL passed as the detail.
                post(() -> callback.onFailed(-1, e.getMessage(), fId));
            }
        });
    }

    /**
     * 远端文件在缓存目录中的位置
     */
    public File cacheFile(String dir, String remote) {
        // Each kind of media gets its own folder; for example, dir "voice" maps to the folder
        // im_voice inside the cache directory.
        File folder = new File(IMSApplication.getContext().getCacheDir(), "im_" + dir);
        // mkdirs returns false when the folder already exists, and that case is fine here.
        folder.mkdirs();
        // Keeps the last path segment. For .../a/b.amr?x=1 the name is b.amr?x=1 at this point and
        // becomes b.amr below. A null remote gives an empty name.
        String name = remote == null ? "" : remote.substring(remote.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // The hex hash of the whole remote string, query included, tells apart different URLs that
        // share a file name. A null remote hashes the text "null".
        return new File(folder, Integer.toHexString(String.valueOf(remote).hashCode()) + "_" + name);
    }

    /**
     * 下载 url 到 file (在调用线程执行); 进度在主线程回调
     */
    public void download(String url, File file, final IMProgressCallback progressCallback) throws IOException {
        // Only absolute http or https URLs are accepted. A local path or null fails as an
        // IOException, so loadVoice reports it through onFailed.
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new IOException("not a remote file: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails; for example, a 404 throws with the text HTTP 404.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server sends no length. In that case per-chunk
            // progress is skipped until the final report.
            long total = connection.getContentLength();
            // Bytes go to a .tmp sibling first, so the target name appears only after the whole
            // body has been written.
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Posts one main-handler message per chunk read. A 1 MB file read in chunks of
                    // at most 8 KB posts at least 128 progress updates.
                    if (progressCallback != null && total > 0) {
                        // The multiplication is done in long before the division so that small
                        // fractions are not truncated; for example, 4096 of 8192 bytes gives
                        // 409600 / 8192 = 50.
                        final int progress = (int) (done * 100 / total);
                        post(() -> progressCallback.onProgress(progress, false));
                    }
                }
            }
            // The rename moves the finished file into place. If it fails, an IOException naming
            // the target is thrown.
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            // The final report of 100 with the finished flag is sent even when the length was
            // unknown, so a successful download always ends with a completion report.
            if (progressCallback != null) {
                post(() -> progressCallback.onProgress(100, true));
            }
        } finally {
            // Disconnect runs both on success and on every exception path.
            connection.disconnect();
        }
    }

    /**
     * Requires the application's main handler to exist. Each runnable posted here runs on that
     * handler's thread.
     */
    private static void post(Runnable runnable) {
        IMSApplication.getInstance().getMainHandler().post(runnable);
    }
}
