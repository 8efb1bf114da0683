// Stand-in for the ZEGO streaming SDK (com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor): the
// streaming device is not rebuilt. Once started, every cycle it reports on the main Looper the level
// of each stream being played (onSoundLevelUpdate) and of each stream being published from the
// capture (onCaptureSoundLevelUpdate). Nothing is received or captured, so every level is silence.
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;

public class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();
    /** The level of silence: the stand-in plays out and captures nothing. */
    private static final float SILENCE = 0f;

    private volatile IZegoSoundLevelCallback callback;
    private volatile int cycleMs = 200;
    private Handler handler;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Handler current = handler;
            if (current == null) {
                return;
            }
            report();
            if (handler == current) {
                current.postDelayed(this, cycleMs);
            }
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public void setCycle(int cycleMs) {
        this.cycleMs = cycleMs;
    }

    public void start() {
        if (handler != null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(tick, cycleMs);
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
        }
    }

    private void report() {
        IZegoSoundLevelCallback cb = callback;
        if (cb == null) {
            return;
        }
        List<String> played = ZegoLiveRoom.receivedStreamIDs();
        ZegoSoundLevelInfo[] levels = new ZegoSoundLevelInfo[played.size()];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = level(played.get(i));
        }
        cb.onSoundLevelUpdate(levels);
        for (String streamID : ZegoLiveRoom.publishedStreamIDs()) {
            cb.onCaptureSoundLevelUpdate(level(streamID));
        }
    }

    private static ZegoSoundLevelInfo level(String streamID) {
        ZegoSoundLevelInfo info = new ZegoSoundLevelInfo();
        info.streamID = streamID;
        info.soundLevel = SILENCE;
        return info;
    }
}
