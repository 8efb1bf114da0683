package com.torvivik.android.helper;

import android.media.MediaPlayer;

/** 产生MediaPlayer的单例 */
public final class MusicPlayer {

    /**
     * One MediaPlayer is shared by every caller through the holder singleton.
     */
    private MediaPlayer player = new MediaPlayer();

    private MusicPlayer() {
    }

    private static class Holder {

        private static final MusicPlayer instance = new MusicPlayer();
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void release() {
        try {
            // Releases the player in any state and replaces it with a fresh one. State
            // errors thrown here are printed.
            player.release();
            player = new MediaPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        try {
            player.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MusicPlayer getInstance() {
        return MusicPlayer.Holder.instance;
    }
}
