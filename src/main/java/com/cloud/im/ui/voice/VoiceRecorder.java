/*
 * Records mono AAC audio in an MPEG-4 container from the microphone into a file named by timestamp
 * under the app's files directory. While recording, a repeating task sends the current amplitude,
 * scaled to 0..10000, as an empty message's what to levelHandler every LEVEL_INTERVAL ms. start,
 * stop and cancel share the recorder, the recording flag, the start time and the file name. A new
 * start cancels and deletes any recording still in progress.
 */
package com.cloud.im.ui.voice;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.cloud.im.IMSApplication;

import java.io.File;
import java.io.IOException;

/**
 * 语音录制 (AAC): 录制期间每 100ms 向 levelHandler 发送音量等级 (msg.what, 0..10000)
 */
public class VoiceRecorder {

    private static final int LEVEL_INTERVAL = 100;

    private final Handler levelHandler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private String fileName;

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recording && recorder != null) {
                // getMaxAmplitude gives the peak since the previous call, in 0..32767. For example
                // 16384 maps to 16384*10000/32767 = 5000. The product stays within int range.
                int level = Math.min(10000, recorder.getMaxAmplitude() * 10000 / 32767);
                levelHandler.sendEmptyMessage(level);
                levelHandler.postDelayed(this, LEVEL_INTERVAL);
            }
        }
    };

    public VoiceRecorder(Handler levelHandler) {
        this.levelHandler = levelHandler;
    }

    /**
     * 开始录制到 getDirPath() + getFileName()
     */
    public void start() throws IOException {
        if (recording) {
            cancel();
        }
        fileName = "voice_" + System.currentTimeMillis() + ".m4a";
        new File(getDirPath()).mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(getDirPath() + fileName);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            release();
            throw e;
        }
        // The flag is set only after start succeeds, so the level task posted next finds a live
        // recorder.
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        levelHandler.post(levelTask);
    }

    /**
     * 结束录制, 返回秒数 (失败时为 0)
     */
    public int stop() {
        // With no recorder (never started, already stopped or cancelled), nothing is stopped and 0
        // is returned.
        if (recorder == null) {
            return 0;
        }
        // The flag is cleared and the level task removed before stopping, so no amplitude query
        // runs against a stopped recorder.
        recording = false;
        levelHandler.removeCallbacks(levelTask);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            release();
            // When stop throws, the output file is deleted and 0 is returned instead of a
            // duration.
            new File(getDirPath() + fileName).delete();
            return 0;
        }
        release();
        // Whole seconds, truncated: 2.9 s of recording returns 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /**
     * 放弃录制并删除文件
     */
    public void cancel() {
        if (recorder != null) {
            recording = false;
            levelHandler.removeCallbacks(levelTask);
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // 录制时间过短时 stop 会失败, 文件随后删除
            }
            release();
        }
        // fileName stays set after stop, so a cancel that follows stop still deletes the finished
        // file.
        if (fileName != null) {
            new File(getDirPath() + fileName).delete();
        }
    }

    public void release() {
        // Clearing the flag also ends the level task at its next run, because the task reposts
        // itself only while recording is true.
        recording = false;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 录音目录, 以分隔符结尾
     */
    public String getDirPath() {
        return IMSApplication.getContext().getFilesDir().getAbsolutePath() + "/im_voice/";
    }

    public String getFileName() {
        return fileName;
    }
}
