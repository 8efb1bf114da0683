/*
 * Records the microphone as 16-bit mono PCM at 44.1 kHz and encodes it as AAC-LC at 64 kbit/s.
 * prepare configures and starts the codec. startRecording starts the base drain thread plus a
 * capture thread, which reads from AudioRecord while capturing is true and queues each read into
 * the codec. When stopRecording clears capturing, the capture loop ends, frees the recorder and
 * queues an end-of-stream buffer, which lets the drain thread finish.
 */
package app.digest.camera.support.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The sound track: the microphone in AAC, 44.1 kHz mono.
 */
public class AudioEncoder extends MediaEncoder {

    private static final String TAG = "AudioEncoder";
    private static final int SAMPLE_RATE = 44100;

    private AudioRecord audioRecord;
    private Thread captureThread;

    public AudioEncoder(VideoWriter writer, Listener listener) {
        super(writer, listener);
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    @Override
    void startRecording() {
        super.startRecording();
        captureThread = new Thread(this::capture, "AudioCapture");
        captureThread.start();
    }

    private void capture() {
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // Each read is at least 2048 bytes even when the device minimum is smaller, and the
        // recorder gets four times that, so it holds several reads' worth of sound.
        int size = Math.max(minSize, 2048);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 4);
            audioRecord.startRecording();
            byte[] pcm = new byte[size];
            // capturing is volatile and is cleared on another thread; the loop sees the change
            // once its current read returns.
            while (capturing) {
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    queue(pcm, read, 0);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "capture", e);
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (RuntimeException ignored) {
                }
                audioRecord.release();
                audioRecord = null;
            }
            // Sent from finally, so the end-of-stream flag is queued even when capture threw.
            queue(new byte[0], 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    private void queue(byte[] data, int length, int flags) {
        // The field is read once into a local because release on the drain thread sets it to null.
        MediaCodec codec = this.codec;
        if (codec == null) {
            return;
        }
        try {
            // A read may be larger than the codec's input buffers: it goes in as several samples.
            int offset = 0;
            do {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                // If no input buffer frees up within TIMEOUT_US, the rest of this read is dropped.
                if (index < 0) {
                    return;
                }
                ByteBuffer input = codec.getInputBuffer(index);
                input.clear();
                int chunk = Math.min(length - offset, input.remaining());
                input.put(data, offset, chunk);
                offset += chunk;
                // Only the last chunk carries the flags, so end of stream comes after all data.
                // For example, a 4096-byte read with 2048-byte input buffers goes in as two
                // samples. A zero-length end-of-stream call still runs the loop once with an empty
                // chunk.
                codec.queueInputBuffer(index, 0, chunk, nextPtsUs(), offset < length ? 0 : flags);
            } while (offset < length);
        } catch (RuntimeException e) {
            Log.e(TAG, "queue", e);
        }
    }

    @Override
    protected void signalEndOfInput() {
        // The capture thread sends the end of stream once it has left its loop.
    }
}
