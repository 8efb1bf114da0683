// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.ZegoMediaPlayer): the media player (a
// decoder and renderer) is not rebuilt. Nothing is decoded or played out; start, pause, resume and
// stop move the player's state and are answered through the callback on the main Looper, as the
// SDK does. With nothing decoded a track never reaches its end on its own.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;

public class ZegoMediaPlayer {

    /** The index that a player set up with init(type) reports in its callbacks. */
    private static final int INDEX = 0;

    private static final int IDLE = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private volatile IZegoMediaPlayerWithIndexCallback callback;
    private int state = IDLE;

    /** The player type only chooses how a decoded track is mixed; nothing is decoded here. */
    public void init(int playerType) {
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void start(String path, boolean repeat) {
        state = PLAYING;
        post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                cb.onPlayStart(INDEX);
            }
        });
    }

    public void pause() {
        if (state != PLAYING) {
            return;
        }
        state = PAUSED;
        post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                cb.onPlayPause(INDEX);
            }
        });
    }

    public void resume() {
        if (state != PAUSED) {
            return;
        }
        state = PLAYING;
        post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                cb.onPlayResume(INDEX);
            }
        });
    }

    public void stop() {
        if (state == IDLE) {
            return;
        }
        state = IDLE;
        post(() -> {
            IZegoMediaPlayerWithIndexCallback cb = callback;
            if (cb != null) {
                cb.onPlayStop(INDEX);
            }
        });
    }

    /** Nothing is played out, so the volume has no effect. */
    public void setVolume(int volume) {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
