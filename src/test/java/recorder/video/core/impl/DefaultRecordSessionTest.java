/*
 * Tests DefaultRecordSession's part-by-part recording under Robolectric, using a fake recorder
 * that turns each finished part into a temp file. The main looper's clock drives the recorded time
 * while the session is started, paused and resumed. One test deletes the last part and expects the
 * first part's file as the result. The other registers a media extractor track per part and checks
 * that stopping joins both parts into one file.
 */
package recorder.video.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import recorder.video.core.api.RecordListener;
import us.pinguo.svideo.bean.VideoInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultRecordSessionTest {

    /** Writes one file per part, as a camera recorder would. */
    private static class FileRecorder extends AbsVideoRecorder {
        /**
         * Counts finished parts, so the temp files are named part1, part2 and so on in order.
         */
        private int parts;

        FileRecorder(Context context) {
            super(context, null);
        }

        @Override
        public void startRecord() {
            // Marks the recorder as recording and reports the start. Pause and resume below do
            // nothing here.
            isVideoRecording = true;
            notifyRecordStart();
        }

        @Override
        public void pauseRecord() {
        }

        @Override
        public void resumeRecord() {
        }

        @Override
        protected void stopRecordAndCancel() {
            // A cancelled stop only clears the flag and reports nothing, so no part comes of it.
            isVideoRecording = false;
        }

        @Override
        protected void stopRecordNotCancel() {
            // A stop that keeps the part writes an empty temp file, fills a VideoInfo from its
            // path and reports a success. If the file cannot be created, the failure is reported
            // instead.
            isVideoRecording = false;
            notifyRecordStop();
            try {
                File file = File.createTempFile("part" + (++parts), ".mp4");
                VideoInfo info = new VideoInfo();
                VideoInfo.fillVideoInfo(file.getAbsolutePath(), info);
                notifyRecordSuccess(info);
            } catch (IOException e) {
                notifyRecordFail(e);
            }
        }

        @Override
        public void onVideoRecordFail(Throwable error, boolean showToast) {
        }

        @Override
        public void onAudioRecordFail(Throwable error) {
        }

        @Override
        public void onPreviewData(byte[] data, long timestampNs) {
        }
    }

    @Test
    public void deletedPartIsLeftOutOfTheVideo() {
        DefaultRecordSession<FileRecorder> session =
                new DefaultRecordSession<>(RuntimeEnvironment.getApplication(), new FileRecorder(RuntimeEnvironment.getApplication()));
        // events records each listener call by name. recorded is a one-slot array so the anonymous
        // listener can store the finished video.
        List<String> events = new ArrayList<>();
        VideoInfo[] recorded = new VideoInfo[1];
        session.setRecordListener(new RecordListener() {
            @Override public void onRecordingStarted() { events.add("started"); }
            @Override public void onRecordingPaused() { events.add("paused"); }
            @Override public void onRecordingResumed() { events.add("resumed"); }
            @Override public void showLoading() { events.add("loading"); }
            @Override public void onVideoRecorded(VideoInfo videoInfo) { recorded[0] = videoInfo; }
            @Override public void onError(Throwable error) { events.add("error"); }
        });

        session.startRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        session.pauseRecord();
        shadowOf(Looper.getMainLooper()).idle();
        // 3000 ms of looper time before the pause gives exactly 3000 recorded ms, and the session
        // is no longer recording.
        assertEquals(3000, session.getRecordedTime());
        assertFalse(session.isRecording());

        session.resumeRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        session.pauseRecord();
        shadowOf(Looper.getMainLooper()).idle();
        // The second part adds its 2000 ms: 3000 + 2000 = 5000.
        assertEquals(5000, session.getRecordedTime());

        session.deleteLastPart();
        // Deleting the last part takes its 2000 ms off again, back to 3000.
        assertEquals(3000, session.getRecordedTime());

        session.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(recorded[0]);
        // Only part1 is left, so the finished video is that part's file and the deleted part2 is
        // not in it.
        assertTrue(recorded[0].getVideoPath().contains("part1"));
        // Stopping adds loading but no error, and the whole order must match exactly.
        assertEquals(List.of("started", "paused", "resumed", "paused", "loading"), events);
    }

    @Test
    public void partsAreJoinedOneAfterAnotherIntoOneVideo() throws Exception {
        FileRecorder recorder = new FileRecorder(RuntimeEnvironment.getApplication());
        DefaultRecordSession<FileRecorder> session = new DefaultRecordSession<>(RuntimeEnvironment.getApplication(), recorder);
        VideoInfo[] recorded = new VideoInfo[1];
        List<String> parts = new ArrayList<>();
        session.setRecordListener(new RecordListener() {
            @Override public void onRecordingStarted() { }
            @Override public void onRecordingPaused() { }
            @Override public void onRecordingResumed() { }
            @Override public void showLoading() { }
            @Override public void onVideoRecorded(VideoInfo videoInfo) { recorded[0] = videoInfo; }
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        // Each finished part passes through this callback, which registers a video track for its
        // path with the shadow extractor before handing the part to the session.
        recorder.setCallback(new AbsVideoRecorder.Callback() {
            @Override public void onRecordStart() { }
            @Override public void onRecordStop() { }
            @Override public void onRecordSuccess(VideoInfo videoInfo) {
                // What the media framework reads from each part: one video track of its samples.
                String path = videoInfo.getVideoPath();
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280),
                        (parts.isEmpty() ? "first part " : "second part").getBytes(StandardCharsets.UTF_8));
                parts.add(path);
                session.onRecordSuccess(videoInfo);
            }
            @Override public void onRecordFail(Throwable error) { session.onRecordFail(error); }
        });

        session.startRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        session.pauseRecord();
        // Resuming straight after the pause, with no idle in between, must still give a second
        // part.
        session.resumeRecord();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        session.stopRecord();
        // The joined video is delivered later. So the loop idles the looper and sleeps 20 ms per
        // round, for up to 100 rounds or about two seconds, until onVideoRecorded fires.
        for (int i = 0; i < 100 && recorded[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(2, parts.size());
        // The result is a new joined file, not one of the parts.
        assertTrue(recorded[0].getVideoPath().contains("record_joined_"));
        // Robolectric's extractor writes each sample at the buffer's position rather than at the
        // offset asked for, so the joined file shows the first part's bytes at the second's
        // place: only that every sample of both parts went in is checked.
        byte[] joined = Files.readAllBytes(new File(recorded[0].getVideoPath()).toPath());
        // "first part " and "second part" are 11 bytes each, so 22 bytes in the joined file means
        // both samples were written.
        assertEquals("first part second part".length(), joined.length);
        assertTrue(new String(joined, StandardCharsets.UTF_8).startsWith("first part "));
    }
}
