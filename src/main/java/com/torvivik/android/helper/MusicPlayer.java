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
            // Only acts while playing, so a paused or stopped player is left untouched. State
            // errors thrown by isPlaying are printed.
            if (player.isPlaying()) {
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        try {
            if (player.isPlaying()) {
                player.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MusicPlayer getInstance() {
        return MusicPlayer.Holder.instance;
    }
}
