/*
 * Turns the camera's preview frames into one MP4 per startRecord call, using a MediaCodec H.264
 * encoder and a MediaMuxer. startRecord sets up the encoder and muxer and only then registers for
 * frames. Each frame is converted from NV21 to NV12, queued with a time relative to the first
 * frame, and the encoded output is drained into the muxer. The muxer track is added only when the
 * encoder reports its output format, so a stop before any output gives a failure rather than a
 * file. One lock guards the codec, muxer and buffers against the camera thread and the stop calls.
 */
package recorder.video.core.impl;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import recorder.video.core.api.CameraProxy;
import us.pinguo.svideo.bean.VideoInfo;

/**
 * Encodes the camera's NV21 preview frames to H.264 in an MP4 file, one file per recording.
 */
public class MediaCodecRecorder extends AbsVideoRecorder {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Dequeue waits last 10000 µs, which is 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * Held by startRecord, onPreviewData and both stop methods, so a frame never reaches a codec
     * that is being released.
     */
    private final Object lock = new Object();
    private MediaCodec codec;
    private MediaMuxer muxer;
    private int track = -1;
    private boolean muxerStarted;
    private File file;
    /**
     * Time in nanoseconds of the first frame; -1 until a frame arrives.
     */
    private long firstFrameNs = -1;
    private int width;
    private int height;
    /**
     * Reused conversion buffer holding a full luma plane plus half as much chroma, for example
     * 1382400 bytes at 1280 by 720.
     */
    private byte[] nv12;

    public MediaCodecRecorder(Context context, CameraProxy cameraProxy) {
        super(context, cameraProxy);
    }

    @Override
    public void startRecord() {
        synchronized (lock) {
            try {
                width = cameraProxy.getPreviewWidth();
                height = cameraProxy.getPreviewHeight();
                nv12 = new byte[width * height * 3 / 2];
                File dir = new File(context.getCacheDir(), "video");
                dir.mkdirs();
                file = new File(dir, "record_part_" + System.currentTimeMillis() + ".mp4");
                MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
                // The bit rate is four bits per pixel: 1280 by 720 gives 3686400.
                format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
                format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
                // One key frame per second, at the 25 frames per second set above.
                format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                codec = MediaCodec.createEncoderByType(MIME);
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                codec.start();
                muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The rotation is written into the file as an orientation hint and is not applied
                // to the pixels.
                muxer.setOrientationHint(cameraProxy.getVideoRotation());
                track = -1;
                muxerStarted = false;
                // Per-file state is reset so that each recording starts with a fresh track and
                // time base.
                firstFrameNs = -1;
                videoRecordFailed = false;
                isVideoRecording = true;
            } catch (IOException | RuntimeException e) {
                // A failed setup releases whatever was made and reports the failure; frames are
                // then not asked for and no start is notified.
                releaseCodec();
                onVideoRecordFail(e, true);
                return;
            }
        }
        // Frames are asked for only after the encoder and muxer are ready.
        cameraProxy.addPreviewDataCallback(this);
        notifyRecordStart();
    }

    @Override
    public void pauseRecord() {
        throw new UnsupportedOperationException("record in parts with DefaultRecordSession");
    }

    @Override
    public void resumeRecord() {
        throw new UnsupportedOperationException("record in parts with DefaultRecordSession");
    }

    @Override
    public void onPreviewData(byte[] data, long timestampNs) {
        synchronized (lock) {
            // Frames that arrive while stopped, after a release, or shorter than the buffer are
            // dropped.
            if (!isVideoRecording || codec == null || data == null || data.length < nv12.length) {
                return;
            }
            if (firstFrameNs < 0) {
                firstFrameNs = timestampNs;
            }
            // NV21 (V before U) to NV12 (U before V), as the encoder takes it.
            int ySize = width * height;
            System.arraycopy(data, 0, nv12, 0, ySize);
            // Each byte pair after the luma plane is swapped; the loop stops where a pair would
            // run past the buffer.
            for (int i = ySize; i + 1 < nv12.length; i += 2) {
                nv12[i] = data[i + 1];
                nv12[i + 1] = data[i];
            }
            try {
                // If no input buffer frees up within 10 ms the frame is dropped, but the output is
                // still drained.
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer input = codec.getInputBuffer(index);
                    input.clear();
                    input.put(nv12);
                    // Times start at zero with the first frame: a frame 40 ms after it gets 40000
                    // µs.
                    codec.queueInputBuffer(index, 0, nv12.length, (timestampNs - firstFrameNs) / 1000, 0);
                }
                drain(false);
            } catch (RuntimeException e) {
                // Any codec error ends the recording and is reported.
                onVideoRecordFail(e, false);
            }
        }
    }

    @Override
    protected void stopRecordAndCancel() {
        // Frames are stopped first, outside the lock, so no new frame waits on the lock while the
        // codec is released.
        cameraProxy.removePreviewDataCallback(this);
        synchronized (lock) {
            isVideoRecording = false;
            releaseCodec();
            if (file != null) {
                file.delete();
            }
        }
    }

    @Override
    protected void stopRecordNotCancel() {
        cameraProxy.removePreviewDataCallback(this);
        // The stop is reported before the file is finished, even when nothing was recording.
        notifyRecordStop();
        File finished;
        synchronized (lock) {
            // A second stop, or a stop after a failure, finds isVideoRecording false and reports
            // no result.
            if (!isVideoRecording) {
                return;
            }
            isVideoRecording = false;
            try {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    // The end-of-stream marker lets drain run until the encoder hands back its
                    // last output.
                    codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                drain(true);
            } catch (RuntimeException e) {
                // An error while finishing is only printed; whether a file results depends only on
                // whether the muxer started.
                e.printStackTrace();
            }
            // Read before releaseCodec, which clears it.
            boolean written = muxerStarted;
            releaseCodec();
            finished = written ? file : null;
        }
        if (finished == null) {
            notifyRecordFail(new IOException("no frame was recorded"));
            return;
        }
        VideoInfo.fillVideoInfo(finished.getAbsolutePath(), videoInfo);
        // notifyRecordSuccess also replaces videoInfo, so the next recording fills a new object.
        notifyRecordSuccess(videoInfo);
    }

    @Override
    public void onVideoRecordFail(Throwable error, boolean showToast) {
        isVideoRecording = false;
        releaseCodec();
        notifyRecordFail(error);
    }

    @Override
    public void onAudioRecordFail(Throwable error) {
        onVideoRecordFail(error, false);
    }

    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // At most 100 dequeues, each waiting up to 10 ms. While recording, the first empty dequeue
        // ends the drain so frames are not held up; at end of stream, empty dequeues are retried
        // until the end marker comes or the tries run out.
        for (int tries = 0; tries < 100; tries++) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The encoder's output format carries its configuration, so the track is added and
                // the muxer started here; any output before this point is not written.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Configuration data is already in the format added above, so such a buffer is
                    // released without being written.
                    info.size = 0;
                }
                if (info.size > 0 && muxerStarted && output != null) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(track, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void releaseCodec() {
        if (codec != null) {
            try {
                // A failing stop is ignored so that release still runs.
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (RuntimeException ignored) {
            }
            muxer.release();
            muxer = null;
        }
        // Cleared even when there was no muxer, so the next recording's drain waits for a new
        // format before writing.
        muxerStarted = false;
    }
}
