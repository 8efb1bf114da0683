/*
 * Keeps at most one MediaPlayer alive. play releases the current player before preparing and
 * starting a new one, and completion or error callbacks release their own player. Every method
 * synchronizes on the singleton, so player is read and written under one lock.
 */
package com.cloud.im.res.core;

import android.media.MediaPlayer;

import com.cloud.im.util.LogUtils;

import java.io.IOException;

/**
 * 礼物特效的音效: 用 MediaPlayer 播放本地文件, 新的音效替换正在播放的
 */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    private MediaPlayer player;

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void play(String path) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnCompletionListener(mp -> release(mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                release(mp);
                return true;
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (IOException | RuntimeException e) {
            LogUtils.info("sound", "cannot play " + path + ": " + e);
            mediaPlayer.release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private synchronized void release(MediaPlayer mp) {
        mp.release();
        // The field is cleared only when mp is still the current player, so a late callback from a
        // replaced player doesn't drop the new one.
        if (player == mp) {
            player = null;
        }
    }
}
