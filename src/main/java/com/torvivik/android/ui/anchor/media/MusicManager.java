package com.torvivik.android.ui.anchor.media;

import java.util.List;

/**
 * The room's music list: the stored songs with inMusicList set (MusicRepository).
 */
public class MusicManager {
    private static final MusicManager INSTANCE = new MusicManager();

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    public List<MusicInfo> getMusicList() {
        return MusicRepository.getInstance().getSavedMusic();
    }

    public void updateMusic(MusicInfo info) {
        MusicRepository.getInstance().updateMusic(info);
    }

    /** Empties the music list; the songs stay stored. */
    public void clear() {
        for (MusicInfo info : getMusicList()) {
            info.setInMusicList(false);
            info.setRunning(false);
            info.setSelected(false);
            updateMusic(info);
        }
    }
}
