/*
 * Transcodes a video to H.264 in MP4 at an even output size. A builder Request gathers the source,
 * output path, size and bitrate, and start runs a Job on the calling thread. The Job reads all
 * tracks through one MediaExtractor and passes video samples through a decoder. It scales each
 * decoded YUV image into an NV12 byte frame and feeds that frame to an AVC encoder, whose output
 * goes to a MediaMuxer. The muxer starts only when the encoder reports its format, which is when
 * the tracks are added; audio samples are copied after all the video.
 */
package app.media.transcode;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to a given size and bitrate as H.264 in MP4. The picture is decoded, scaled
 * and encoded again; the sound track is copied as it is.
 */
public final class VideoTranscoder {

    /**
     * How long, in microseconds, each buffer poll on the decoder or encoder waits, so the loop
     * keeps cycling between feeding, decoding and draining.
     */
    private static final long TIMEOUT_US = 10000;

    private VideoTranscoder() {
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    /**
     * Fluent builder. Width and height default to 0, which Job raises to 2, and a bitrate of 0 or
     * less makes the encoder use a default based on size.
     */
    public static final class Request {

        private final Context context;
        private Uri source;
        private String outputPath;
        private int width;
        private int height;
        private int bitrate;

        private Request(Context context) {
            this.context = context;
        }

        public Request setSource(Uri source) {
            this.source = source;
            return this;
        }

        public Request setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public Request setWidth(int width) {
            this.width = width;
            return this;
        }

        public Request setHeight(int height) {
            this.height = height;
            return this;
        }

        public Request setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /**
         * Transcodes on the calling thread; throws when the source cannot be read or encoded.
         */
        public void start() throws IOException {
            // Only the source and the path are checked here; size and bitrate are settled in Job.
            if (source == null || outputPath == null) {
                throw new IllegalArgumentException("source and output path are required");
            }
            new Job(this).run();
        }
    }

    /**
     * Single-use state for one transcode; drainEncoder, copyAudio and the cleanup in run share the
     * muxer, the track indices and the started flag.
     */
    private static final class Job {

        private final Request request;
        private final int outWidth;
        private final int outHeight;
        private MediaMuxer muxer;
        private int videoTrack = -1;
        private int audioTrack = -1;
        private boolean muxerStarted;
        private boolean hasAudio;
        private MediaFormat audioFormat;

        Job(Request request) {
            this.request = request;
            // Encoders want even sizes.
            outWidth = Math.max(2, request.width / 2 * 2);
            // Rounds down to an even number and keeps at least 2: a width of 721 gives 720, and a
            // width of 1 or 0 gives 2.
            outHeight = Math.max(2, request.height / 2 * 2);
        }

        void run() throws IOException {
            MediaExtractor extractor = new MediaExtractor();
            try {
                // A failure here releases the extractor before rethrowing, because the finally
                // block of run has not been entered yet.
                extractor.setDataSource(request.context, request.source, null);
            } catch (IOException | RuntimeException e) {
                extractor.release();
                throw e;
            }
            int videoIndex = -1;
            int audioIndex = -1;
            // Takes the first video track and the first audio track; later ones, and tracks
            // without a MIME type, are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && videoIndex < 0) {
                    videoIndex = i;
                } else if (mime.startsWith("audio/") && audioIndex < 0) {
                    audioIndex = i;
                }
            }
            if (videoIndex < 0) {
                extractor.release();
                throw new IOException("no video track in " + request.source);
            }
            // The audio format is kept so that drainEncoder can add the audio track at the same
            // time as the video track.
            hasAudio = audioIndex >= 0;
            if (hasAudio) {
                audioFormat = extractor.getTrackFormat(audioIndex);
            }
            try {
                muxer = new MediaMuxer(request.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException | RuntimeException e) {
                extractor.release();
                throw e;
            }
            try {
                MediaFormat inputFormat = extractor.getTrackFormat(videoIndex);
                // The source rotation goes into the container as an orientation hint; MediaMuxer
                // accepts it only before start, which comes later in drainEncoder.
                if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(inputFormat.getInteger(MediaFormat.KEY_ROTATION));
                }
                transcodeVideo(extractor, videoIndex, inputFormat);
                if (hasAudio) {
                    copyAudio(extractor, audioIndex);
                }
            } finally {
                extractor.release();
                // stop is only valid on a started muxer, so a muxer that never started is only
                // released.
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
        }

        private void transcodeVideo(MediaExtractor extractor, int track, MediaFormat inputFormat) throws IOException {
            extractor.selectTrack(track);
            MediaCodec decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Asking for the flexible YUV 4:2:0 format makes getOutputImage return an Image with
            // plane strides, which scaleToNv12 reads.
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, outWidth, outHeight);
            // Semi-planar is the NV12 layout that scaleToNv12 writes: a full Y plane followed by
            // interleaved U and V.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // The default bitrate is 4 times the output pixel count: 1280 x 720 gives 3,686,400
            // bps.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, request.bitrate > 0 ? request.bitrate : outWidth * outHeight * 4);
            // Keeps the source frame rate when it is known, else uses 25; with an I-frame interval
            // of 1, the encoder makes one key frame per second.
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 25);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            MediaCodec encoder = null;
            try {
                encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                encoder.start();
            } catch (IOException | RuntimeException e) {
                if (encoder != null) {
                    encoder.release();
                }
                decoder.stop();
                decoder.release();
                throw e;
            }

            // An NV12 frame takes 1.5 bytes per pixel, so 1280 x 720 needs 1,382,400 bytes; the
            // same array is reused for every frame.
            byte[] frame = new byte[outWidth * outHeight * 3 / 2];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            try {
                // Each pass feeds at most one sample to the decoder, moves at most one decoded
                // frame into the encoder and then drains the encoder; the loop ends once the
                // encoder emits its end of stream.
                while (!encodeDone) {
                    if (!inputDone) {
                        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            ByteBuffer buffer = decoder.getInputBuffer(index);
                            int size = extractor.readSampleData(buffer, 0);
                            // A negative size means the selected track has no more samples, so an
                            // empty buffer flagged as end of stream is queued.
                            if (size < 0) {
                                decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                                extractor.advance();
                            }
                        }
                    }
                    if (!decodeDone) {
                        int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                        if (index >= 0) {
                            // The end flag and the time are read before drainEncoder runs, because
                            // drainEncoder reuses the same info object.
                            boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            // An empty output buffer, such as one that only carries the end of
                            // stream, yields no image.
                            Image image = info.size > 0 ? decoder.getOutputImage(index) : null;
                            long pts = info.presentationTimeUs;
                            if (image != null) {
                                scaleToNv12(image, frame);
                                image.close();
                            }
                            decoder.releaseOutputBuffer(index, false);
                            // Waits until the encoder has an input buffer free. A buffer with no
                            // frame still passes on the time and the end flag, so the encoder can
                            // finish.
                            int in = encoder.dequeueInputBuffer(-1);
                            ByteBuffer input = encoder.getInputBuffer(in);
                            input.clear();
                            if (image != null) {
                                input.put(frame);
                            }
                            encoder.queueInputBuffer(in, 0, image != null ? frame.length : 0, pts,
                                    end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            decodeDone = end;
                        }
                    }
                    // Draining on every pass, not only at the end, moves encoder output into the
                    // muxer as frames arrive.
                    encodeDone = drainEncoder(encoder, info);
                }
            } finally {
                decoder.stop();
                decoder.release();
                encoder.stop();
                encoder.release();
                // Unselects the video track so that copyAudio can select the audio track on its
                // own.
                extractor.unselectTrack(track);
            }
        }

        /**
         * Writes what the encoder has ready; true once its end of stream is out.
         */
        private boolean drainEncoder(MediaCodec encoder, MediaCodec.BufferInfo info) {
            while (true) {
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // No output arrived within the timeout, so control goes back to the loop to feed
                // more input.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return false;
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format change arrives before the first encoded sample, so every track is
                    // added here and the muxer is started; MediaMuxer takes no new tracks after
                    // start.
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (hasAudio) {
                        audioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer output = encoder.getOutputBuffer(index);
                    // Codec-config buffers are skipped because the output format given to addTrack
                    // already carries that data. Empty buffers, and any output that comes before
                    // the muxer starts, are dropped too.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxerStarted) {
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        muxer.writeSampleData(videoTrack, output, info);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    // The buffer is released before this check, so even the end-of-stream buffer
                    // goes back to the encoder.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return true;
                    }
                }
            }
        }

        private void copyAudio(MediaExtractor extractor, int track) {
            // Audio is written only when drainEncoder has started the muxer with an audio track.
            if (!muxerStarted || audioTrack < 0) {
                return;
            }
            extractor.selectTrack(track);
            // Seeks back to the start, since the video pass left the extractor at the end.
            extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Each sample is read whole into this 256 KiB heap buffer, which is reused for every
            // write.
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = extractor.getSampleTime();
                // The extractor's sync flag becomes the muxer's key-frame flag; other flags are
                // dropped.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(audioTrack, buffer, info);
                extractor.advance();
            }
            extractor.unselectTrack(track);
        }

        /**
         * Nearest-neighbour scaling of a YUV 4:2:0 image into NV12 of the output size.
         */
        private void scaleToNv12(Image image, byte[] out) {
            Image.Plane[] planes = image.getPlanes();
            int inWidth = image.getWidth();
            int inHeight = image.getHeight();
            ByteBuffer y = planes[0].getBuffer();
            int yRow = planes[0].getRowStride();
            int yPixel = planes[0].getPixelStride();
            for (int row = 0; row < outHeight; row++) {
                // Picks the nearest source row by integer ratio: with 1080 input rows and 720
                // output rows, row 360 reads source row 540; columns map the same way.
                int srcRow = row * inHeight / outHeight;
                for (int col = 0; col < outWidth; col++) {
                    int srcCol = col * inWidth / outWidth;
                    // The row and pixel strides come from the plane, so padded rows and
                    // interleaved pixels are read at the right offsets.
                    out[row * outWidth + col] = y.get(srcRow * yRow + srcCol * yPixel);
                }
            }
            ByteBuffer u = planes[1].getBuffer();
            ByteBuffer v = planes[2].getBuffer();
            int uvRow = planes[1].getRowStride();
            // U and V are both addressed with the strides of plane 1, so the same src offset is
            // used in each buffer.
            int uvPixel = planes[1].getPixelStride();
            int offset = outWidth * outHeight;
            // Chroma is half size in each direction, and the same in/out ratio maps its rows and
            // columns: chroma row 180 reads source chroma row 270.
            for (int row = 0; row < outHeight / 2; row++) {
                int srcRow = row * inHeight / outHeight;
                for (int col = 0; col < outWidth / 2; col++) {
                    int srcCol = col * inWidth / outWidth;
                    int src = srcRow * uvRow + srcCol * uvPixel;
                    // Each NV12 chroma row is outWidth bytes, with U then V for each pair, so pair
                    // col lands at bytes 2*col and 2*col+1.
                    out[offset + row * outWidth + col * 2] = u.get(src);
                    out[offset + row * outWidth + col * 2 + 1] = v.get(src);
                }
            }
        }
    }
}
