/*
 * Plays one audio file at a time through a single MediaPlayer held by a shared instance, and
 * measures clip length with a throwaway player. play() first stops and releases any current player
 * and tells the old listener onStop. It then either starts the new path or, when the path equals
 * the one still marked as playing, only clears that mark. Preparation is asynchronous: the
 * prepared callback runs just before start, and completion releases the player, clears the path
 * and calls onComplete.
 */
package com.torvivik.android.ui.me.record.mannager;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.torvivik.android.util.LogUtils;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static AudioPlayer INSTANCE = new AudioPlayer();

    private MediaPlayer mediaPlayer;

    /**
     * Path of the clip last started; cleared on completion and by stop(), so the same file can be
     * started again afterwards.
     */
    private String filePath;

    private PlaybackListener listener;
    private OnPreparedCallback preparedCallback;
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The listener is cleared after onStop, so it is told at most once.
     */
    private void stopPlayer() {
        releasePlayer();
        if (listener != null) {
            listener.onStop();
            listener = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.debug("[PP][Manager][Audio] onCompletion");
        releasePlayer();
        filePath = null;
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Prepares synchronously on a separate player and returns the length in milliseconds, or -1
     * for an empty path or a caught failure; the player is released on both paths.
     */
    public static int getAudioDuration(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return -1;
        }
        MediaPlayer mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            int duration = mMediaPlayer.getDuration();
            mMediaPlayer.release();
            return duration;
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            return -1;
        }
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    private void startPlaying(String filePath) {

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                preparedCallback.onPrepared();
                mediaPlayer.start();
            }
        });
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    public interface PlaybackListener {
        void onStart();

        void onComplete();

        void onStop();
    }
    public interface OnPreparedCallback {
        void onPrepared();
    }
    public void play(String filePath, PlaybackListener listener, OnPreparedCallback preparedCallback) {
        stopPlayer();
        this.listener = listener;
        this.preparedCallback = preparedCallback;
        if (TextUtils.equals(this.filePath, filePath)) {
            //相同路径的音频，对话为播放状态，都当成暂停处理
            this.filePath = null;
        } else {
            this.filePath = filePath;
            startPlaying(filePath);
            // startPlaying released the player, so the listener is stopped and onStart is skipped.
            if (mediaPlayer == null) {
                stop();
                return;
            }
            listener.onStart();
        }
    }

    public void stop() {
        stopPlayer();
        filePath = null;
    }
}
