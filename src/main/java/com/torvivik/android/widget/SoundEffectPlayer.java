/*
 * Plays short sound effects from a SoundPool, addressed by their position in the array given to
 * loadSounds rather than by resource id. loadSounds creates the pool once, using attributes on API
 * 21 and up and the legacy constructor below that, then maps each position to the pool's sound id.
 * playSound records the stream id for each position so stopSound can stop it. release frees the
 * pool and clears both maps, so loadSounds must run again before the next play.
 */
package com.torvivik.android.widget;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.torvivik.android.config.DevicePrefs;

public class SoundEffectPlayer {

    private SoundPool soundPool;
    private SoundPool.Builder soundPoolBuilder;
    private SparseIntArray soundIdMap;
    private final SparseIntArray streamIdMap = new SparseIntArray();
    private SoundPool.OnLoadCompleteListener loadListener;

    public void loadSounds(Context context, int[] soundsId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder attrBuilder;
            if (soundPoolBuilder == null) {
                soundPoolBuilder = new SoundPool.Builder();
                attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                soundPoolBuilder.setAudioAttributes(attrBuilder.build());
                soundPoolBuilder.setMaxStreams(10);
            }

            if (soundPool == null) {
                soundPool = soundPoolBuilder.build();
            }

        } else {
            if (soundPool == null) {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 10);
            }
        }
        if (null != loadListener) {
            soundPool.setOnLoadCompleteListener(loadListener);
        }
        if (soundPool != null) {
            if (soundIdMap == null) {
                soundIdMap = new SparseIntArray();
            }
            for (int i = 0; i < soundsId.length; i++) {
                int id = soundPool.load(context, soundsId[i], 1);
                // Keys are positions in this call's array, so calling loadSounds again overwrites
                // keys from 0 upward with the new sound ids.
                soundIdMap.put(i, id);
            }
        }
    }

    public void stopSound( int key ) {
        if (soundPool != null) {
            // A key that was never played gives stream id 0 from SparseIntArray.get.
            soundPool.stop( streamIdMap.get(key));
        }
    }

    public void playSound(int index) {
        if( !DevicePrefs.getInstance().isSoundOff() ) {
            playSound(index, false);
        }
    }

    public void playSound(int index, boolean isLoopMax) {
        if( !DevicePrefs.getInstance().isSoundOff() && soundPool != null && (index >= 0 && soundIdMap != null && soundIdMap.size() > 0) ) {
            // index must be from 0 to size-1; with three sounds loaded, index 3 returns silently.
            if (index >= soundIdMap.size()) {
                return;
            }

            int loop = 0;
            // -1 loops forever
            if (isLoopMax) {
                loop = -1;
            }
            // Plays at full volume on both channels with priority 0 and normal rate 1.0.
            int streamId = soundPool.play(soundIdMap.get(index), 1, 1, 0, loop, 1.0f);
            // Only the latest stream for each index is kept, so stopSound stops the most recent
            // play of that sound.
            streamIdMap.put(index, streamId);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Clearing the maps stops sound ids and stream ids from the freed pool being used with a
        // new one.
        soundIdMap = null;
        streamIdMap.clear();
    }
}
