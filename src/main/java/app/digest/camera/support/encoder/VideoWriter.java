package app.digest.camera.support.encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * An MP4 file and the encoders that write its tracks. The file starts once every encoder has
 * added its track, and ends once every encoder has stopped.
 */
public class VideoWriter {

    private final String path;
    private final MediaMuxer muxer;
    private final List<MediaEncoder> encoders = new ArrayList<>();
    private int tracks;
    private int stopped;
    private boolean started;

    public VideoWriter(String path) throws IOException {
        this.path = path;
        muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    synchronized void addEncoder(MediaEncoder encoder) {
        encoders.add(encoder);
    }

    /**
     * Prepares each encoder; its listener hears onPrepared.
     */
    public void prepare() throws IOException {
        for (MediaEncoder encoder : encoders) {
            encoder.prepare();
            encoder.listener.onPrepared(encoder);
        }
    }

    public void start() {
        for (MediaEncoder encoder : encoders) {
            encoder.startRecording();
        }
    }

    /**
     * Asks each encoder to stop; each listener hears onStopped once its last data is written.
     */
    public void stop() {
        for (MediaEncoder encoder : encoders) {
            encoder.stopRecording();
        }
    }

    synchronized int addTrack(MediaFormat format) {
        int track = muxer.addTrack(format);
        if (++tracks == encoders.size()) {
            muxer.start();
            started = true;
            notifyAll();
        }
        return track;
    }

    synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(track, data, info);
        }
    }

    synchronized void onEncoderStopped(MediaEncoder encoder) {
        if (++stopped == encoders.size()) {
            if (started) {
                try {
                    muxer.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    new File(path).delete();
                }
            }
            muxer.release();
        }
    }
}
