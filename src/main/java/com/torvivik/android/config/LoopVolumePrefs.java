package com.torvivik.android.config;

/**
 * The room music player's loop mode (10000, 10001 or 10002; the playlist dialog calls it loop
 * type, the room screen loop mode) and volume.
 */
public class LoopVolumePrefs extends PrefsBase {
    private static LoopVolumePrefs instance;

    private LoopVolumePrefs() {
        super("com.torvivik.android.LOOP_VOLUME_PREFS");
    }

    public static synchronized LoopVolumePrefs getInstance() {
        if (instance == null) {
            instance = new LoopVolumePrefs();
        }
        return instance;
    }

    public int getLoopType() {
        return getInt("loop_type", 10000);
    }

    public void setLoopType(int type) {
        putInt("loop_type", type);
    }

    public int getLoopMode() {
        return getLoopType();
    }

    public void setLoopMode(int mode) {
        setLoopType(mode);
    }

    public int getVolume() {
        return getInt("volume", 50);
    }

    public void setVolume(int volume) {
        putInt("volume", volume);
    }
}
