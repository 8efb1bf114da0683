/*
 * Runs the intro-video flow end to end and pins the record screen's face gate. The first test
 * opens the record screen from the Me tab's entry. It feeds one camera frame, then records and
 * deletes parts, counting files in the cache's video directory. It then passes the remaining part
 * to the preview, uploads it, and compares the bytes the server's URL serves with the uploaded
 * file. The second test checks that recording is refused before any frame is drawn and allowed
 * after one. showCameraFrame must run before recordPart can record, and the activity controllers
 * are kept in fields so tearDown can end them.
 */
package com.torvivik.android.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.common.UploadConfig;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.home.MeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The host's intro video, from the Me tab: the beauty camera records parts (record, pause,
 * delete the last part, next), the video goes to the preview, and submitting it uploads it; the
 * server then holds the video's URL, which serves the file.
 */
@RunWith(RobolectricTestRunner.class)
public class FUVideoRecordActivityTest {

    /**
     * Held in fields so tearDown can destroy whatever a test built, even when an assertion stops
     * it halfway.
     */
    private ActivityController<FragmentActivity> home;
    private ActivityController<FUVideoRecordActivity> record;
    private ActivityController<VideoPreviewActivity> preview;

    @After
    public void tearDown() {
        // Screens are torn down newest first, preview before record before home. Null controllers,
        // such as home and preview in the second test, are skipped.
        if (preview != null) preview.pause().stop().destroy();
        if (record != null) record.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
    }

    /**
     * Does what the view's GL thread does, which has no display here: the surface is made, and one
     * camera frame is drawn through the beauty renderer, which then sees a face.
     */
    private static void showCameraFrame(GLSurfaceView view) throws Exception {
        // Reads GLSurfaceView's private mRenderer field by reflection, because the view exposes no
        // getter for the renderer it was given.
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(view);
        // Null GL and config arguments are passed, so the renderer must not touch them on these
        // calls.
        renderer.onSurfaceCreated(null, null);
        // The 720 by 1280 portrait surface matches the buffer size of the preview frame that
        // follows.
        renderer.onSurfaceChanged(null, 720, 1280);
        ((Camera.PreviewCallback) renderer).onPreviewFrame(new byte[1280 * 720 * 3 / 2], null);
        // The frame is drawn after onPreviewFrame has handed over the zeroed buffer. That buffer
        // is 1280*720*3/2 = 1,382,400 bytes, which is the size of one 720x1280 frame in the
        // camera's default NV21 layout: a full luma plane plus half as much chroma.
        renderer.onDrawFrame(null);
    }

    /**
     * Returns the first MessageDialog that has a view, or null, so it can be polled.
     */
    private static MessageDialog dialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog && fragment.getView() != null) return (MessageDialog) fragment;
        }
        return null;
    }

    /**
     * File.list returns null for a missing directory, so the activity must have created
     * cache/video before the first call.
     */
    private void recordPart(FUVideoRecordActivity activity, long millis) throws Exception {
        File parts = new File(activity.getCacheDir(), "video");
        int before = parts.list().length;
        // The first click starts a part, and the selected state shows that recording began.
        activity.findViewById(R.id.record_btn).performClick();
        assertTrue(activity.findViewById(R.id.record_btn).isSelected());
        // Advances the main looper's clock instead of sleeping, so the part's length follows
        // simulated time and any timed posts in between run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        activity.findViewById(R.id.record_btn).performClick();
        // The part file may be written after the stop click returns, so the test waits for exactly
        // one new file.
        ServerSession.await(() -> parts.list().length == before + 1);
    }

    @Test
    public void recordedPartsArePreviewedUploadedAndHeldByTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5550921");
        // The server's upload settings are stored before the screens run, because the preview's
        // upload reads them from DevicePrefs.
        DevicePrefs.getInstance().setFileInfo(new Gson().fromJson(
                session.call("fileInfo").getAsJsonObject("result"), UploadConfig.class));
        // Granting these permissions up front keeps the screens from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera at id 0 so the record screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, front);

        // The Me tab's send-video entry opens the beauty camera.
        home = Robolectric.buildActivity(FragmentActivity.class).setup();
        MeFragment me = new MeFragment();
        // commitNow creates MeFragment's view at once, so its button can be clicked on the next
        // line.
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.getView().findViewById(R.id.me_send_video).performClick();
        // peek leaves the intent queued and getNextStartedActivity then takes it, so the record
        // screen is built from exactly what MeFragment sent.
        ServerSession.await(() -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FUVideoRecordActivity.class.getName(), opened.getComponent().getClassName());

        record = Robolectric.buildActivity(FUVideoRecordActivity.class, opened).setup();
        FUVideoRecordActivity activity = record.get();
        showCameraFrame(activity.findViewById(R.id.surfaceView));

        File parts = new File(activity.getCacheDir(), "video");
        // Six seconds is long enough for next_step to show after the first part; the second part
        // of two seconds adds a second file.
        recordPart(activity, 6000);
        // The first part is the only file at this point, so index 0 is unambiguous.
        File first = parts.listFiles()[0];
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_step).getVisibility());
        recordPart(activity, 2000);
        assertEquals(2, parts.list().length);

        // Deleting takes the last part away: only the first is left to finish with.
        activity.findViewById(R.id.record_delete).performClick();
        // Deleting asks for confirmation first; R.id.u is the dialog's confirming button.
        ServerSession.await(() -> dialog(activity) != null);
        dialog(activity).getView().findViewById(R.id.u).performClick();
        // The array holds just the six-second file, so the two-second part is the one that was
        // removed.
        assertArrayEquals(new File[]{first}, parts.listFiles());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_step).getVisibility());

        // What the media framework reads from the recorded file.
        Uri uri = Uri.parse(first.getPath());
        // The media shadows answer only for the exact data sources registered. The retriever is
        // keyed by context and uri, while the extractor takes a form with null headers, and each
        // must match how the app opens the file.
        DataSource source = DataSource.toDataSource(activity, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The recorded file reports 720x1280 video at a bitrate of 4,000,000.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, uri, null),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280), new byte[4096]);

        // next_step starts the preview and finishes the record screen, which is asserted right
        // after.
        activity.findViewById(R.id.next_step).performClick();
        ServerSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());

        // The preview is built from the record screen's intent, whose filepath extra names the
        // file that is uploaded.
        preview = Robolectric.buildActivity(VideoPreviewActivity.class, next).setup();
        VideoPreviewActivity previewActivity = preview.get();
        previewActivity.findViewById(R.id.view_submit).performClick();
        ServerSession.await(() -> dialog(previewActivity) != null);
        dialog(previewActivity).getView().findViewById(R.id.u).performClick();
        // The preview finishes once the confirmed upload completes, so finishing marks the end of
        // the upload.
        ServerSession.await(previewActivity::isFinishing);

        // getDetails is queried with the signed-in user's own id to read back the stored videoUrl.
        String userId = session.refreshUser().get("userId").getAsString();
        String url = session.call("getDetails", "userId", userId).getAsJsonObject("result").get("videoUrl").getAsString();
        // The served bytes are compared with the file named by the filepath extra, not with the
        // recorded part, since that extra is what the preview uploaded.
        byte[] uploaded = Files.readAllBytes(new File(next.getStringExtra("filepath")).toPath());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(uploaded, in.readAllBytes());
        }
        // The URL points at the test server, so the bytes read above came from it.
        assertTrue(url.startsWith(session.server.getBaseUrl()));
    }

    @Test
    public void noPartIsRecordedUntilTheCameraSeesAFace() throws Exception {
        // This test does not sign in and never draws a frame before the first record click.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        record = Robolectric.buildActivity(FUVideoRecordActivity.class,
                FUVideoRecordActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        FUVideoRecordActivity activity = record.get();

        // Without a frame the record click opens a dialog instead of starting a part, so the
        // button stays unselected.
        activity.findViewById(R.id.record_btn).performClick();
        ServerSession.await(() -> dialog(activity) != null);
        assertFalse(activity.findViewById(R.id.record_btn).isSelected());
        dialog(activity).getView().findViewById(R.id.u).performClick();
        // Three seconds pass after dismissing the dialog, and still no part exists and back_button
        // stays visible, so the refused click started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
        assertEquals(0, new File(activity.getCacheDir(), "video").list().length);

        // Once a frame has been drawn the same click records. After a part exists, back_button is
        // gone.
        showCameraFrame(activity.findViewById(R.id.surfaceView));
        recordPart(activity, 1000);
        assertEquals(View.GONE, activity.findViewById(R.id.back_button).getVisibility());
    }
}
