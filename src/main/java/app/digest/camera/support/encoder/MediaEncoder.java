/*
 * Base class for the recording's tracks. The constructor registers the encoder with its
 * VideoWriter, which then calls prepare, startRecording and stopRecording in that order.
 * startRecording launches a drain thread that pulls encoded output, adds the track to the writer
 * when the output format arrives, and writes samples. It stops at end of stream, or after about a
 * second of empty polls following a stop, then frees the codec and tells the writer and the
 * listener.
 */
package app.digest.camera.support.encoder;

import android.media.MediaCodec;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One track of a recording: a MediaCodec encoder whose output a thread of its own writes into the
 * VideoWriter. The listener hears when the encoder is prepared and when it has stopped.
 */
public abstract class MediaEncoder {

    public interface Listener {

        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    private static final String TAG = "MediaEncoder";
    /**
     * Ten milliseconds per dequeue wait, so 100 empty polls after a stop add up to about one
     * second.
     */
    protected static final long TIMEOUT_US = 10000;

    protected final VideoWriter writer;
    protected final Listener listener;
    protected MediaCodec codec;
    /**
     * Read by the capture or draw code of subclasses on other threads, hence volatile.
     */
    protected volatile boolean capturing;
    private volatile boolean endRequested;
    /**
     * Stays -1 until the output format arrives; output before that is not written.
     */
    private int trackIndex = -1;
    private long lastPtsUs;
    private Thread drainThread;

    protected MediaEncoder(VideoWriter writer, Listener listener) {
        this.writer = writer;
        this.listener = listener;
        writer.addEncoder(this);
    }

    /**
     * Creates and starts the codec.
     */
    abstract void prepare() throws IOException;

    /**
     * Tells the codec that no more input comes.
     */
    protected abstract void signalEndOfInput();

    void startRecording() {
        capturing = true;
        endRequested = false;
        drainThread = new Thread(this::drainLoop, getClass().getSimpleName());
        drainThread.start();
    }

    void stopRecording() {
        // A second stop, or a stop before start, does nothing.
        if (!capturing) {
            return;
        }
        capturing = false;
        endRequested = true;
        signalEndOfInput();
    }

    /**
     * Presentation time for the next sample, never earlier than the one before.
     */
    protected long nextPtsUs() {
        // Microseconds from the monotonic clock, clamped so timestamps never go backwards. For
        // example, if the previous call returned 5000 and this one would give 4990, it returns
        // 5000.
        long pts = System.nanoTime() / 1000;
        if (pts < lastPtsUs) {
            pts = lastPtsUs;
        }
        lastPtsUs = pts;
        return pts;
    }

    private void drainLoop() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean done = false;
        int idleAfterEnd = 0;
        try {
            while (!done) {
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Once a stop is requested, the thread exits after 101 empty dequeues counted
                    // since the stop, even if the codec never sends end of stream.
                    if (endRequested && ++idleAfterEnd > 100) {
                        done = true;
                    }
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The writer starts its muxer only when every encoder has added a track, and
                    // it drops samples written before then.
                    trackIndex = writer.addTrack(codec.getOutputFormat());
                } else if (index >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(index);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec-config output is not written as a sample.
                        info.size = 0;
                    }
                    if (info.size > 0 && output != null && trackIndex >= 0) {
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        writer.writeSampleData(trackIndex, output, info);
                    }
                    // Every output buffer goes back to the codec, whether or not it was written.
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        done = true;
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "drain", e);
        } finally {
            // Runs on every exit, including after an exception, so the writer always counts this
            // encoder as stopped and can finish the file.
            release();
            writer.onEncoderStopped(this);
            listener.onStopped(this);
        }
    }

    protected void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
    }
}
