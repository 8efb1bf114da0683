package com.torvivik.android.ui.me.record.mannager;

import android.media.MediaRecorder;

/**
 * Records the voice introduction from the microphone into an AMR file. start begins a take into
 * the file set by setOutputFile; pause ends it and closes the file.
 */
public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    private MediaRecorder recorder;
    private String outputFile;

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public void setOutputFile(String outputFile) {
        this.outputFile = outputFile;
    }

    public void start() throws Exception {
        release();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputFile);
        recorder.prepare();
        recorder.start();
    }

    public void pause() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop right after start has no data to write
            }
            release();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
