/*
 * Drives one recorder through a series of parts and keeps the session's state on the main thread.
 * Start and resume call startPart, which counts a pending part and starts the recorder; pause and
 * stop call endPart, which logs the part's elapsed time and asks the recorder to finish its file.
 * The recorder's success and failure callbacks are posted to the main handler, where they lower
 * the pending count and either collect the finished part or drop its time entry. Once stop has
 * been asked and no part is pending, joinPartsIfDone hands over a single part as it is or joins
 * several on a background thread.
 */
package recorder.video.core.impl;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import recorder.video.core.api.RecordListener;
import recorder.video.core.api.RecordSession;
import us.pinguo.svideo.bean.VideoInfo;

/**
 * Records a video in parts with one recorder: each part is a file of its own, and finishing joins
 * the parts, one after another, into one file.
 */
public class DefaultRecordSession<T extends AbsVideoRecorder> implements RecordSession, AbsVideoRecorder.Callback {

    private final T recorder;
    /**
     * Recorder callbacks arrive on the recorder's threads; posting them here means the lists and
     * flags below are only touched on the main thread, where the listener is also called.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Finished part files in recording order. partTimes holds one duration in milliseconds per
     * ended part, so it can run one entry ahead of parts while a part's file is still being
     * finished.
     */
    private final List<VideoInfo> parts = new ArrayList<>();
    private final List<Integer> partTimes = new ArrayList<>();
    private RecordListener listener;

    private boolean recording;
    /**
     * Set by stopRecord and cleared once joinPartsIfDone acts, so each stop leads to at most one
     * join.
     */
    private boolean finishing;
    /**
     * Lets a part result that arrives after cancel delete its file instead of being added to the
     * list.
     */
    private boolean cancelled;
    private long partStartedAt;
    /**
     * Parts started whose success or failure has not yet been handled on the main thread; the join
     * waits for this to reach zero.
     */
    private int pendingParts;

    public DefaultRecordSession(Context context, T recorder) {
        this.recorder = recorder;
        // The session registers itself as the recorder's callback, so the recorder's results reach
        // this instance.
        recorder.setCallback(this);
    }

    @Override
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void startRecord() {
        if (recording) {
            return;
        }
        // A new start clears the flags left by an earlier cancel or stop.
        cancelled = false;
        finishing = false;
        startPart();
        if (listener != null) {
            listener.onRecordingStarted();
        }
    }

    @Override
    public void pauseRecord() {
        if (!recording) {
            return;
        }
        endPart();
        if (listener != null) {
            listener.onRecordingPaused();
        }
    }

    @Override
    public void resumeRecord() {
        if (recording) {
            return;
        }
        startPart();
        if (listener != null) {
            listener.onRecordingResumed();
        }
    }

    @Override
    public void stopRecord() {
        finishing = true;
        if (listener != null) {
            listener.showLoading();
        }
        // A running part is ended first, and its result triggers the join later through
        // onRecordSuccess; when the session is paused, every part may already be in, so the join
        // is tried at once.
        if (recording) {
            endPart();
        } else {
            joinPartsIfDone();
        }
    }

    @Override
    public void deleteLastPart() {
        // Only a paused session with at least one finished part can drop a part; its duration is
        // removed with it so getRecordedTime stays in step.
        if (recording || parts.isEmpty()) {
            return;
        }
        VideoInfo last = parts.remove(parts.size() - 1);
        partTimes.remove(partTimes.size() - 1);
        new File(last.getVideoPath()).delete();
    }

    @Override
    public int getRecordedTime() {
        int total = 0;
        for (int time : partTimes) {
            total += time;
        }
        if (recording) {
            // Example: ended parts of 3000 and 2500 ms, with the running part started 1200 ms ago,
            // give 6700.
            total += (int) (SystemClock.elapsedRealtime() - partStartedAt);
        }
        return total;
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public void cancel() {
        cancelled = true;
        finishing = false;
        if (recording) {
            recording = false;
            // The recorder's cancel path reports no result, so the pending count is lowered here
            // instead.
            pendingParts--;
            recorder.stopRecordAndCancel();
        }
        // Files already in parts are deleted now; files still being finished are deleted in
        // onRecordSuccess through the cancelled flag.
        for (VideoInfo part : parts) {
            new File(part.getVideoPath()).delete();
        }
        parts.clear();
        partTimes.clear();
    }

    private void startPart() {
        recording = true;
        partStartedAt = SystemClock.elapsedRealtime();
        pendingParts++;
        recorder.startRecord();
    }

    private void endPart() {
        recording = false;
        // The duration is measured when the pause or stop is asked for, not when the recorder's
        // file is done.
        partTimes.add((int) (SystemClock.elapsedRealtime() - partStartedAt));
        recorder.stopRecordNotCancel();
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onRecordSuccess(final VideoInfo videoInfo) {
        mainHandler.post(() -> {
            // Runs on the main thread, so it is ordered with the pause, stop and cancel calls made
            // there.
            pendingParts--;
            if (cancelled) {
                new File(videoInfo.getVideoPath()).delete();
                return;
            }
            parts.add(videoInfo);
            joinPartsIfDone();
        });
    }

    @Override
    public void onRecordFail(final Throwable error) {
        mainHandler.post(() -> {
            pendingParts--;
            // A failure while a part runs closes that part and logs its time; the size check then
            // removes only a time that has no finished part behind it.
            if (recording) {
                recording = false;
                partTimes.add((int) (SystemClock.elapsedRealtime() - partStartedAt));
            }
            if (!partTimes.isEmpty() && partTimes.size() > parts.size()) {
                partTimes.remove(partTimes.size() - 1);
            }
            if (listener != null) {
                listener.onError(error);
            }
        });
    }

    private void joinPartsIfDone() {
        // Returns early until stop has been asked and every started part has reported back.
        if (!finishing || pendingParts > 0) {
            return;
        }
        finishing = false;
        if (parts.isEmpty()) {
            if (listener != null) {
                listener.onError(new IllegalStateException("nothing recorded"));
            }
            return;
        }
        // A single part needs no joining and is handed over as it was recorded.
        if (parts.size() == 1) {
            if (listener != null) {
                listener.onVideoRecorded(parts.get(0));
            }
            return;
        }
        // The thread gets a copy, so later changes to parts on the main thread do not reach it.
        final List<VideoInfo> toJoin = new ArrayList<>(parts);
        new Thread(() -> {
            try {
                final VideoInfo result = join(toJoin);
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onVideoRecorded(result);
                    }
                });
            } catch (final IOException | RuntimeException e) {
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onError(e);
                    }
                });
            }
        }, "record-join").start();
    }

    /**
     * Copies the tracks of each part after those of the parts before it, shifting their times.
     */
    private VideoInfo join(List<VideoInfo> toJoin) throws IOException {
        // The joined file goes in the folder of the first part and is named with the current time
        // in milliseconds.
        File out = new File(new File(toJoin.get(0).getVideoPath()).getParentFile(),
                "record_joined_" + System.currentTimeMillis() + ".mp4");
        MediaMuxer muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = -1;
        int audioTrack = -1;
        long offsetUs = 0;
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean started = false;
        try {
            for (VideoInfo part : toJoin) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                extractor.setDataSource(part.getVideoPath());
                // Maps each track of this part to a muxer track. Tracks are added from the first
                // part only, at most one video and one non-video; a later part's track of a kind
                // the first part lacked maps to -1, and its samples are skipped.
                int[] targets = new int[extractor.getTrackCount()];
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    boolean video = mime != null && mime.startsWith("video/");
                    if (!started) {
                        if (video && videoTrack < 0) {
                            videoTrack = muxer.addTrack(format);
                        } else if (!video && audioTrack < 0) {
                            audioTrack = muxer.addTrack(format);
                        }
                    }
                    targets[i] = video ? videoTrack : audioTrack;
                    extractor.selectTrack(i);
                }
                // The muxer takes samples only after start and takes no new tracks after it, so it
                // is started once, after the first part's tracks.
                if (!started) {
                    muxer.start();
                    started = true;
                }
                long lastUs = 0;
                while (true) {
                    // One 1 MiB buffer is reused for every sample; a negative size marks the end
                    // of the part.
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    int target = targets[extractor.getSampleTrackIndex()];
                    if (target >= 0) {
                        info.offset = 0;
                        info.size = size;
                        // This part's sample times are moved past the parts that came before it.
                        info.presentationTimeUs = offsetUs + extractor.getSampleTime();
                        // The extractor's sync flag becomes the muxer's key frame flag; no other
                        // flag is carried over.
                        info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        muxer.writeSampleData(target, buffer, info);
                        lastUs = Math.max(lastUs, extractor.getSampleTime());
                    }
                    extractor.advance();
                }
                // The next part starts 33000 µs after this part's latest sample time: a last
                // sample at 2000000 µs moves the next part's start to 2033000 µs.
                offsetUs += lastUs + 33000;
                } finally {
                    extractor.release();
                }
            }
        } finally {
            // stop is called only on a muxer that was started; release runs either way, so the
            // output is closed even when a part throws.
            if (started) {
                muxer.stop();
            }
            muxer.release();
        }
        VideoInfo result = new VideoInfo();
        // Reads the joined file's details into the result.
        VideoInfo.fillVideoInfo(out.getAbsolutePath(), result);
        return result;
    }
}
