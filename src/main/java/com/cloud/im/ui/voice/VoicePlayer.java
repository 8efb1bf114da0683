/*
 * Plays a chat voice message's local file with MediaPlayer on the voice-call stream and animates
 * the message's icon while it plays. A proximity sensor switches output between speakerphone and
 * earpiece. Static fields track the single active playback (current, playing, playingMsgId) so
 * other code can stop it. The constructor switches the audio mode to communication, and stop
 * restores it. startPlay either stops the active playback or plays this message's file.
 */
package com.cloud.im.ui.voice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgVoiceEntity;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.util.ListUtils;
import com.cloud.im.util.LogUtils;

import java.io.File;

public class VoicePlayer implements SensorEventListener {

    /**
     * Set only when playback starts; the recorder view calls stop on it when a recording begins.
     */
    public static VoicePlayer current;

    public static boolean playing;
    public static String playingMsgId;

    /**
     * Static, so the last proximity reading carries over to later players; starts on speaker.
     */
    public static boolean speakerOn = true;
    private static SensorManager sensorManager;
    private static Sensor proximitySensor;
    private static AudioManager audioManager;

    private Activity activity;
    private ImageView imageView;
    private ChatMessage message;
    private MsgVoiceEntity voiceEntity;
    private AnimationDrawable animation;
    private MediaPlayer player;

    public VoicePlayer(Activity activity, ChatMessage message, ImageView img) {
        this.activity = activity;
        this.message = message;

        // Null when the message's extension data is not a voice entity; startPlay checks it before
        // playing.
        this.voiceEntity = this.message.extensionData instanceof MsgVoiceEntity ? (MsgVoiceEntity)this.message.extensionData : null;

        this.imageView = img;

        //sensor
        if (sensorManager == null) {
            // The sensor manager is static and shared; each player registers as the
            // proximity listener only while it plays.
            sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        }

        if (proximitySensor == null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        if (proximitySensor == null) {
            LogUtils.log("im voice", "设备不支持是否靠近脸部的感知");
        }

        if (audioManager == null) {
            audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        }

        // Audio mode and volume stream change as soon as a player is built; stop puts them back.
        this.activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        //前置是否靠近脸部的感知, 是听筒还是扬声器播放声音
        if (speakerOn) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);
        }

    }

    private void startAnimation() {

        if (this.message.direction == ChatDirection.RECV) {
            this.imageView.setImageResource(DrawableRes.im_msg_voice_anim_recv);
        } else {
            this.imageView.setImageResource(DrawableRes.im_msg_voice_anim_send);
        }

        // The drawable set above must be an AnimationDrawable for this cast to succeed.
        this.animation = (AnimationDrawable) this.imageView.getDrawable();
        this.animation.start();
    }

    /**
     * Dereferences animation, so startAnimation must already have run.
     */
    public void stop() {

        LogUtils.log("im voice", "stopPlayVoice");
        this.animation.stop();
        if (this.message.direction == ChatDirection.RECV) {
            this.imageView.setImageResource(DrawableRes.im_msg_voice_recv_frame_3);
        } else {
            this.imageView.setImageResource(DrawableRes.im_msg_voice_send_frame_3);
        }
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }

        // Unregisters the proximity listener and resets the audio mode and volume stream.
        sensorManager.unregisterListener(this);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        this.activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

        playing = false;
        playingMsgId = null;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {

            // Only an exact 0.0 reading counts as near and routes sound to the earpiece; any other
            // value switches back to the speaker.
            if (event.values[0] == 0.0) {
                //距离手机近
                speakerOn = false;
                audioManager.setSpeakerphoneOn(false);
            } else {

                //距离手机远
                speakerOn = true;
                audioManager.setSpeakerphoneOn(true);

            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Returns silently if the file is missing. playingMsgId is set first and cleared again if
     * preparing or starting fails.
     */
    private void play(String filePath) {

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        playingMsgId = this.message.msgId;

        this.player = new MediaPlayer();
        this.player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

        try {

            this.player.setDataSource(filePath);
            this.player.prepare();
            this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.log("im voice", "onCompletion");
                    // Released and nulled before calling stop, so stop skips stopping an already
                    // released player.
                    player.release();
                    player = null;
                    stop();
                }
            });

            playing = true;
            current = this;
            if (proximitySensor != null) {
                // The sensor is registered only while playing and unregistered in stop.
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            this.player.start();
            startAnimation();

        } catch (Exception e) {
            e.printStackTrace();
            if (this.player != null) {
                this.player.release();
                this.player = null;
            }
            playingMsgId = null;
        }

    }


    /**
     * While a voice plays, a call stops the current player and does not start this one.
     */
    public void startPlay() {
        LogUtils.log("im voice", "startPlayVoice");
        if (playing) {

            if (playingMsgId != null && playingMsgId.equals(this.message.msgId)) {
                current.stop();
            } else {
                current.stop();
            }
        } else {
            if (ListUtils.isValid(voiceEntity) && ListUtils.fileExists(voiceEntity.localPath)) {
                play(this.voiceEntity.localPath);
            } else {
                LogUtils.log("im voice", "file not existed");
            }
        }
    }
}
