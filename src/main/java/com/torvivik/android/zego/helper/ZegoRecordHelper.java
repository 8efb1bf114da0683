/*
 * Records the main Zego stream channel to an MP4 in the app cache, then after stopping either
 * deletes the file or uploads it to OBS and reports its URL to the backend. prepareRecorder must
 * run before startRecord, which otherwise only logs and returns. The recorder callback stores the
 * real file path in lastRecordPath, and stopRecord copies that path for a check 2000 ms later. The
 * file is uploaded only if it is at least maxDurationSec seconds long. releaseRecorder drops the
 * recorder and clears both flags, so prepareRecorder must run again before the next recording.
 */
package com.torvivik.android.zego.helper;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.cloud.im.utils.EffectFiles;
import com.cloud.im.utils.AppContext;
import com.cloud.im.util.LogUtils;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.zego.zegoavkit2.mediarecorder.IZegoMediaRecordCallback;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordChannelIndex;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordFormat;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecordType;
import com.zego.zegoavkit2.mediarecorder.ZegoMediaRecorder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 *  录制helper
 */

public class ZegoRecordHelper {

    /**
     * Log tags: recorder life cycle and timer use the first, and the backend report result uses
     * the second.
     */
    private static final String TAG__LIVE_RECORD = "live record";
    private static final String TAG__LIVE_VIDEO = "live video";

    /**
     * Created by prepareRecorder and set back to null by releaseRecorder.
     */
    private ZegoMediaRecorder recorder = null;

    private CountDownTimer recordTimer;
    /**
     * initialized is set only by prepareRecorder and cleared by releaseRecorder. recording is true
     * only between a startRecord with a ready SDK and the next stopRecord or releaseRecorder.
     */
    private boolean initialized;
    private boolean recording;

    /**
     * Set by startRecord and used as the minimum length in seconds a file needs to be uploaded.
     * stopRecord resets it to 0.
     */
    private int maxDurationSec;

    private ZegoMediaRecordFormat format = ZegoMediaRecordFormat.MP4;
    private ZegoMediaRecordType recordType = ZegoMediaRecordType.BOTH;

    /**
     * outputPath is what the recorder is asked to write. lastRecordPath is what onMediaRecord
     * reports with code 0, and stopRecord uploads that one. cacheDir is filled by prepareRecorder.
     */
    private String outputPath = "";
    private String lastRecordPath = "";
    private String cacheDir = "";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    public static volatile ZegoRecordHelper instance;

    /**
     * When the SDK is not in InitSuccessState this starts SDK init and returns false without
     * waiting. The caller must therefore call startRecord again later.
     */
    private boolean checkSdkReady() {
        if (ZGBaseHelper.getInstance().getState() != ZGBaseHelper.ZGBaseState.InitSuccessState) {
            SocialApplication.getInstance().initZegoSdk();
            return false;
        }
        return true;
    }

    public static ZegoRecordHelper getInstance() {
        if (instance == null) {
            synchronized (ZegoRecordHelper.class) {
                if (instance == null) {
                    instance = new ZegoRecordHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Cancels any running timer first so at most one exists. Both callbacks are empty, so the
     * timer never stops a recording by itself.
     */
    private void startTimer() {
        stopTimer();
        LogUtils.debug(TAG__LIVE_RECORD, "开始计时");
        recordTimer = new CountDownTimer(maxDurationSec, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

            }
        };
        recordTimer.start();
    }

    /**
     * Nulls the field, so calling this twice or with no timer does nothing.
     */
    private void stopTimer() {
        if (recordTimer != null) {
            LogUtils.debug(TAG__LIVE_RECORD, "停止计时");
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * Installs a no-op callback so late recorder events cannot change lastRecordPath or call
     * stopRecord. The flags are cleared without the delayed upload check, so an active recording
     * is not uploaded.
     */
    public void releaseRecorder() {
        if (recorder != null) {
            recorder.setZegoMediaRecordCallback(new IZegoMediaRecordCallback() {
                @Override
                public void onMediaRecord(int i, ZegoMediaRecordChannelIndex zegoMediaRecordChannelIndex, String s) {

                }

                @Override
                public void onRecordStatusUpdate(ZegoMediaRecordChannelIndex zegoMediaRecordChannelIndex, String s, long l, long l1) {

                }
            });
            recorder = null;

            stopTimer();
            initialized = false;
            recording = false;
        }
    }

    /**
     * Does nothing unless recording is true, so repeated calls are harmless.
     */
    public void stopRecord() {
        if (recording) {

            // 停止录制
            stopTimer();
            if (recorder.stopRecord(ZegoMediaRecordChannelIndex.MAIN)) {
                LogUtils.info(TAG__LIVE_RECORD, "停止录制");
            } else {
                LogUtils.info(TAG__LIVE_RECORD, "停止录制失败");
            }


            String finalVideoPath = this.lastRecordPath; //保存一份当前录制路径，延时去执行上传录制文件
            int finalMaxDurationSec = this.maxDurationSec;


            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(() -> {

                int duration = getVideoDuration(finalVideoPath);

                LogUtils.info(TAG__LIVE_RECORD, "开始上传 path: " + finalVideoPath + " duration: " + duration);

                // With startRecord(..., 30, ...) and a stop after 20 s, duration is 20, which is
                // less than 30, so the file is deleted. A file of 30 s or more is uploaded. An
                // unreadable file gives 0 and is always deleted, because startRecord rejects
                // limits of 0 or below.
                if (duration < finalMaxDurationSec) {
                    EffectFiles.deleteFile(new File(finalVideoPath));
                    return;
                }

                uploadRecord(finalVideoPath, duration);
            }, 2000);

            // The flags are cleared at once, not after the delayed check, so a new recording can
            // start straight away.
            recording = false;
            maxDurationSec = 0;
        }

    }


    /**
     * Does nothing once initialized. Uses the external cache dir when one exists and otherwise
     * falls back to the internal cache.
     */
    public void prepareRecorder() {

        if (!initialized) {

            recorder = new ZegoMediaRecorder();

            if (SocialApplication.getContext().getExternalCacheDir() != null) {
                cacheDir = SocialApplication.getContext().getExternalCacheDir().getAbsolutePath();
            } else {
                cacheDir = SocialApplication.getContext().getCacheDir().getAbsolutePath();
            }
            File fileDir = new File(cacheDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            recorder.setZegoMediaRecordCallback(new IZegoMediaRecordCallback() {
                @Override
                public void onMediaRecord(int errorCode, ZegoMediaRecordChannelIndex zegoMediaRecordChannelIndex, String path) {

                    // Any non-zero code ends the session through stopRecord.
                    if (errorCode == 0) {
                        lastRecordPath = path; //记录下存放录制文件的路径，方便上传
                    } else {
                        LogUtils.info(TAG__LIVE_RECORD, "启动录制失败 err: " + errorCode);
                        stopRecord();
                    }

                }

                @Override
                public void onRecordStatusUpdate(ZegoMediaRecordChannelIndex zegoMediaRecordChannelIndex, String s, long l, long l1) {

                }
            });

            initialized = true;
        }
    }


    public boolean isRecording() {
        return recording;
    }

    /**
     * Sends a random UUID, the current time in ms, the file URL and the duration. The network call
     * runs on the io scheduler and the result arrives on the main thread. Success and failure are
     * only logged, with no retry.
     */
    @SuppressLint("CheckResult")
    private void reportRecordUpload(String recordPath, int duration) {

        ApiClient.getService()
                .requestAnchorRecordReport(UUID.randomUUID().toString(), System.currentTimeMillis(), recordPath, duration)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            LogUtils.info(TAG__LIVE_VIDEO, "upload success duration: " + duration);
        }, error -> {
            error.printStackTrace();
        });

    }


    /**
     * durationSec of 0 or less is ignored. An active recording is stopped first, which schedules
     * its own delayed check and upload. userId is used only in log lines.
     */
    public void startRecord(long userId, int durationSec, int winningStreak) {
        if (!initialized) {
            LogUtils.error(TAG__LIVE_RECORD, "开始录前需要初始化ZGRecordHelper");
            return;
        }

        if (durationSec <= 0) {
            return;
        }

        if (recording) {
            stopRecord();
        }

        this.maxDurationSec = durationSec;
        // A cacheDir of "/x/cache" gives "/x/cache/<generateId>.mp4".
        outputPath = cacheDir + "/" + AppContext.generateId() + ".mp4";

        // 开始录制
        if (checkSdkReady()) {
            LogUtils.info(TAG__LIVE_RECORD, "开始录制 uid: " + userId);

            // Records audio and video (recordType BOTH) of the main channel as MP4.
            recorder.startRecord(ZegoMediaRecordChannelIndex.MAIN, recordType, outputPath, true, 1000, format, false);
            // recording becomes true right away. A start failure arrives later through
            // onMediaRecord with a non-zero code.
            recording = true;
            startTimer();
        } else {
            LogUtils.info(TAG__LIVE_RECORD, "开始录制失败(SDK未初始化) uid: " + userId);
        }
    }


    /**
     * Each call builds its own ObsClient from the key, secret and endpoint held in DevicePrefs
     * file info. onError or onComplete closes it again.
     */
    public void uploadRecord(String recordPath, int recordDuration) {

        ObsClient obsClient = new ObsClient(DevicePrefs.getInstance().getFileInfo().getAccessKeyId(), DevicePrefs.getInstance().getFileInfo().getSecretAccessKey(), DevicePrefs.getInstance().getFileInfo().getEndPoint());
        String objectName = "";

        // The object name comes from recordPath. If that is empty, not ".mp4", or has no
        // separator after position 0, it becomes "err_<id>.mp4". Otherwise "/cache/abc.mp4" gives
        // "abc.mp4".
        if (TextUtils.isEmpty(recordPath) || !recordPath.endsWith(".mp4") || recordPath.lastIndexOf(File.separator) <= 0) {
            objectName = "err_" + AppContext.generateId() + ".mp4";
        } else {
            objectName = recordPath.substring(recordPath.lastIndexOf(File.separator) + 1);
        }

        String finalObjectName = objectName;
        // subscribeOn(io) runs putObject off the main thread, and observeOn moves the observer
        // callbacks to the main thread.
        Observable.create((ObservableOnSubscribe<PutObjectResult>) emitter -> {
            try {
                PutObjectResult putObjectResult = obsClient.putObject(DevicePrefs.getInstance().getFileInfo().getBucket(), finalObjectName, new File(recordPath));
                emitter.onNext(putObjectResult);
                emitter.onComplete();
            } catch (ObsException e) {
                e.printStackTrace();
                emitter.onError(e);
            }


        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<PutObjectResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(PutObjectResult putObjectResult) {
                // The public URL is the domain with the object name appended and no separator
                // added, so the domain must already end with one. The local file is deleted only
                // after a successful put.
                LogUtils.info(TAG__LIVE_RECORD, " hwOBS onSuccess objectUrl:" + putObjectResult.getObjectUrl());
                LogUtils.info(TAG__LIVE_RECORD, " hwOBS onSuccess url:" + DevicePrefs.getInstance().getFileInfo().getDomain() + finalObjectName);
                reportRecordUpload(DevicePrefs.getInstance().getFileInfo().getDomain() + finalObjectName, recordDuration);

                EffectFiles.deleteFile(new File(recordPath));

            }

            @Override
            public void onError(Throwable e) {
                // RxJava sends either onError or onComplete, so the client is closed once on each
                // path. After an error the local file stays in the cache.
                LogUtils.info(TAG__LIVE_RECORD, " hwOBS onError:" + e.getMessage());
                try {
                    obsClient.close();//关闭连接
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                LogUtils.info(TAG__LIVE_RECORD, " hwOBS onComplete:");
                try {
                    obsClient.close();//关闭连接
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Reads the duration metadata in milliseconds and divides by 1000 with integer division, so
     * "29999" gives 29. Any exception, such as a missing file or null metadata, leaves 0. The
     * retriever is released in finally on every path.
     */
    private int getVideoDuration(String path) {
        long mediaDuration = 0;

        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaDuration = Integer.parseInt(duration) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 最后必须做的事情
            if (mmr != null)
                try { mmr.release(); } catch (IOException e) { e.printStackTrace(); }
        }

        return (int) mediaDuration;
    }


}
