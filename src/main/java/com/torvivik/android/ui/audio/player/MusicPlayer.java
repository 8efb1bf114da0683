/*
 * Keeps one shared ZegoMediaPlayer and plays tracks from the list held by MusicManager. playTrack
 * finds the entry flagged as running and clears every flag. It then picks an index from the stored
 * loop type, marks and starts that entry, records its id, and posts EventBus updates. The player's
 * play-end callback calls playNext(true), so tracks advance without user action. The playing flag
 * is kept by these methods rather than read from the player. pause and stop post IntValueHolder 0
 * and play posts 1, so listeners can follow the state.
 */
package com.torvivik.android.ui.audio.player;

import android.graphics.Bitmap;

import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.config.LoopVolumePrefs;
import com.torvivik.android.ui.anchor.media.MusicInfo;
import com.torvivik.android.ui.anchor.media.MusicManager;
import com.torvivik.android.ui.audio.IntValueHolder;
import com.torvivik.android.ui.audio.TextHolder;
import com.torvivik.android.zego.log.AppLogger;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicPlayer {

    /**
     * Built at class load, so the ZegoMediaPlayer is created and initialised once per process.
     */
    private static final MusicPlayer instance = new MusicPlayer();

    private ZegoMediaPlayer player;
    /**
     * Id of the last track started by playTrack; play and stop leave it unchanged.
     */
    private long trackId;
    /**
     * Changed only by this class's methods and setPlaying. No player callback touches it, not even
     * onPlayError.
     */
    private boolean playing;

    private MusicPlayer() {
        player = new ZegoMediaPlayer();
        // If init or callback registration throws, the exception is printed and swallowed, and
        // player stays assigned so later calls still reach it.
        try {
            player.init(1);
            player.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {

                @Override
                public void onAudioBegin(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onAudioBegin: ");
                }

                @Override
                public void onBufferBegin(int i) {

                }

                @Override
                public void onBufferEnd(int i) {

                }

                @Override
                public void onLoadComplete(int i) {

                }

                // The only callback that drives playback: a track that ends on its own advances
                // through playNext(true).
                @Override
                public void onPlayEnd(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onPlayEnd: ");
                    onTrackEnded();
                }

                @Override
                public void onPlayError(int i, int i1) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onPlayError: %s", i);
                }

                @Override
                public void onPlayPause(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onPlayPause: ");
                }

                @Override
                public void onPlayResume(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onPlayResume: ");
                }

                @Override
                public void onPlayStart(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onPlayStart: ");
                }

                @Override
                public void onPlayStop(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onPlayStop: ");
                }

                @Override
                public void onProcessInterval(long l, int i) {

                }

                @Override
                public void onReadEOF(int i) {

                }

                @Override
                public void onSeekComplete(int i, long l, int i1) {

                }

                @Override
                public void onSnapshot(Bitmap bitmap, int i) {

                }

                @Override
                public void onVideoBegin(int i) {
                    AppLogger.getInstance().info(MusicPlayer.class, "onVideoBegin: ");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static MusicPlayer getInstance() {
        return instance;
    }

    /**
     * Clears playing up front. If the list is empty, playTrack returns before play, so the flag
     * stays false.
     */
    public void playPrevious(boolean autoPlay) {
        playing = false;
        playTrack(true, autoPlay);
    }

    public void playNext(boolean autoPlay) {
        playing = false;
        playTrack(false, autoPlay);
    }

    /**
     * autoPlay true lets loop types other than 10000 and 10002 replay the same track instead of
     * stepping.
     */
    public void onTrackEnded() {
        playNext(true);
    }

    public void pause() {
        playing = false;
        player.pause();
        // Listeners receive 0 on pause and stop and 1 in play.
        EventBus.getDefault().post(new IntValueHolder(0));
    }

    /**
     * Unlike pause, this posts no IntValueHolder.
     */
    public void resume() {
        playing = true;
        player.resume();
    }

    public void stop() {
        playing = false;
        player.stop();
        EventBus.getDefault().post(new IntValueHolder(0));

    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    private void playTrack(boolean previous, boolean autoPlay) {
        playing = false;
        List<MusicInfo> musicInfoList = MusicManager.getInstance().getMusicList();
        // A null or empty list returns before any running flag is touched.
        if (musicInfoList == null || musicInfoList.size() == 0) return;
        int loopType = LoopVolumePrefs.getInstance().getLoopType();
        AppLogger.getInstance().info(MusicPlayer.class, "loopType: %s ", loopType);
        // Stays 0 when no entry is flagged as running, so stepping forward then starts at index 1
        // and a repeat plays index 0. If several entries are flagged, the last one wins.
        int idx = 0;
        for (int i = 0; i < musicInfoList.size(); i++) {
            MusicInfo info = musicInfoList.get(i);
            if (info.isRunning()) {
                idx = i;
            }
            // Every entry is cleared and saved through updateMusic, so afterwards only the chosen
            // entry is flagged.
            info.setRunning(false);
            MusicManager.getInstance().updateMusic(info);
        }
        // 10000 steps through the list with wrap-around, 10002 picks a random track,
        // any other type repeats the current track when it ends on its own
        if (loopType == 10000) {
            if (previous) {
                idx--;
                // Example: with size 4 and idx 0, previous gives -1, which wraps to 3.
                if (idx < 0) {
                    idx = musicInfoList.size() - 1;
                }
            } else {
                idx++;
                // Example: with size 4 and idx 3, next gives 4, which wraps to 0.
                if (idx >= musicInfoList.size()) {
                    idx = 0;
                }
            }
        } else if (loopType == 10002) {
            idx = RandomUtil.randomInRange(0, musicInfoList.size());
        } else if (!autoPlay) {
            if (previous) {
                idx--;
                if (idx < 0) {
                    idx = musicInfoList.size() - 1;
                }
            } else {
                idx++;
                if (idx >= musicInfoList.size()) {
                    idx = 0;
                }
            }
        }
        AppLogger.getInstance().info(MusicPlayer.class, "next: %s ,size: %s", idx, musicInfoList.size());
        MusicInfo musicInfo = musicInfoList.get(idx);
        musicInfo.setRunning(true);
        MusicManager.getInstance().updateMusic(musicInfo);
        // play stops the old track and starts this path; the track id and the events are set only
        // afterwards.
        play(musicInfo.getPath());
        setTrackId(musicInfo.getId());
        // The string event signals a selection change, and the TextHolder carries the new track's
        // name.
        EventBus.getDefault().post("EVENT_UPDATE_MUSIC_SELECT");
        EventBus.getDefault().post(new TextHolder(musicInfo.getName()));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(int volume) {
        player.setVolume(volume);
        // Stored in LoopVolumePrefs as well as applied to the player, and passed through without
        // any range check.
        LoopVolumePrefs.getInstance().setVolume(volume);
    }

    public void play(String url) {
        // stop halts the old track and posts IntValueHolder(0) before start, so listeners see 0
        // and then 1 on each track change.
        stop();
        playing = true;
        player.start(url, false);
        EventBus.getDefault().post(new IntValueHolder(1));
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public long getTrackId() {
        return trackId;
    }
}
