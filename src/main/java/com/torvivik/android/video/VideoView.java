/*
 * SurfaceView that plays one video on a loop through MediaPlayer. setVideoPath registers this view
 * as the holder callback and replaces any previous player. It then prepares the new player on the
 * calling thread, and playback starts from onPrepared. surfaceCreated attaches the player to the
 * surface once it exists. pause and resume act only on an existing player, and release frees it.
 */
package com.torvivik.android.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private String videoPath;
    private SurfaceHolder holder;
    /**
     * Null before setVideoPath and after a failed prepare; release frees it but leaves the field
     * set.
     */
    private MediaPlayer player;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

    /**
     * A null path only stores null. prepare() blocks the calling thread; an IOException leaves no
     * player.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
        if (this.videoPath == null) return;
        holder = getHolder();
        holder.addCallback(this);
        holder.setKeepScreenOn(true);
        // The previous player is freed before a new one replaces it.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts playback once prepared, and does not start a player that is already
                // playing.
                if (!player.isPlaying()){
                    player.start();
                }
            }
        });
        try {
            player.setDataSource(videoPath);
            // Scales to fill the view, cropping any overflow, and restarts at the end because of
            // looping.
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player gets a display only if it exists when the surface is created.
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void release() {
        // Frees the player's native resources and then detaches its listeners.
        if (player != null) {
            player.release();
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
        }
    }
}
