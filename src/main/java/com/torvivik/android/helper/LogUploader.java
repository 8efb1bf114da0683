/*
 * Zips the directory given by EffectFiles.getSourceDir and uploads the archive to the server as a
 * multipart file. uploadLogs compresses on a background executor and then calls uploadFile.
 * uploadFile wraps the file in a progress-reporting body and sends it with auth parameters built
 * from the stored token. Results are only logged: progress and token through LogUtils, and success
 * or failure with a timestamp through IMLogUtils.
 */
package com.torvivik.android.helper;

import com.cloud.im.res.ImComponents.BackgroundExecutor;
import com.cloud.im.utils.EffectFiles;
import com.cloud.im.utils.FileHashes;
import com.cloud.im.utils.IMLogUtils;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.ui.register.bean.RegisterToken;
import com.torvivik.android.ui.upload.ProgressObserver;
import com.torvivik.android.ui.upload.ProgressRequestBody;
import com.torvivik.android.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LogUploader {

    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private volatile static LogUploader instance;

    private LogUploader() {
    }

    /**
     * The observer only logs; failures are neither retried nor passed back to the caller.
     */
    private ProgressObserver<RegisterToken> createProgressObserver() {
        return new ProgressObserver<RegisterToken>() {
            @Override
            public void onSuccess(RegisterToken status) {
                LogUtils.debug("RxProgressObserver", status.getToken());
            }

            @Override
            public void onFailure(Throwable e) {
                LogUtils.debug("onFailure", e.getMessage());
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.info("onProgress", progress);
            }
        };
    }

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    public void uploadLogs() {
        // Runs off the calling thread; any exception while preparing or starting the upload is
        // printed and the upload is abandoned.
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                File cacheDir = new File(EffectFiles.getCacheDir());
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // A leftover tmp.zip is deleted first so that compress writes a fresh archive at
                // the same fixed path.
                EffectFiles.deleteFile(new File(EffectFiles.getCacheDir() + "tmp.zip"));
                FileHashes.compress(EffectFiles.getSourceDir(), EffectFiles.getCacheDir() + "tmp.zip");
                uploadFile(EffectFiles.getCacheDir() + "tmp.zip");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void uploadFile(String filePath) {
        File file = new File(filePath);
        // The raw file body is wrapped in ProgressRequestBody, which reports upload progress to
        // the observer.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ProgressObserver<RegisterToken> progressObserver = createProgressObserver();
        ProgressRequestBody fileRequestBody = new ProgressRequestBody<>(requestFile, progressObserver);
        String fileName = file.getName();
        try {
            // The file name is URL-encoded as UTF-8; if that fails, the plain name is kept.
            fileName = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, fileRequestBody);
        // AuthTokenProvider supplies the nonce, sign and appId sent alongside the file part.
        AuthTokenProvider provider = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());
        ApiClient.getService(provider).uploadLog(provider.nonce, provider.sign, provider.appId, part).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date(System.currentTimeMillis()));
            IMLogUtils.log("log", "上传日志成功 time: " + time);
        }, throwable -> {
            throwable.printStackTrace();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date(System.currentTimeMillis()));
            IMLogUtils.log("log", "上传日志失败 time: " + time);

        });
    }

}
