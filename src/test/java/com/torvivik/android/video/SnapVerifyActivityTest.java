package com.torvivik.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import app.digest.utils.StorageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Selfie verification, as the photo audit opens it: the six-second recording takes three
 * snapshots, the clip plays back, and "done" uploads the three photos and submits them; the
 * server then holds the three pictures for the audit.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapVerifyActivityTest {

    private ActivityController<SnapVerifyActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void threeSnapshotsAreUploadedAndSubmitted() throws Exception {
        ServerSession session = ServerSession.signIn("5550931");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // The recorded clip, as the media player reads it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));

        // Frames come one by one as the clock runs, so the progress passes each of its values.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        controller = Robolectric.buildActivity(SnapVerifyActivity.class).setup();
        SnapVerifyActivity activity = controller.get();
        // The view's GL thread has no display here: the test makes its surface and draws the
        // camera's frames through the renderer, as that thread does.
        Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field.get(activity.findViewById(R.id.gl_surface_view));
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 720, 1280);
        ((Camera.PreviewCallback) renderer).onPreviewFrame(new byte[1280 * 720 * 3 / 2], null);

        View record = activity.findViewById(R.id.record_button);
        record.performClick();
        assertTrue(record.isSelected());
        File photos = new File(activity.getCacheDir(), "snap_verify/photo");
        // A snapshot is saved off the GL thread; here each is saved before the next frame, as on
        // a fast phone, where a point of the progress still lasts several frames.
        for (int i = 0; i < 600 && photos.list().length < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            renderer.onDrawFrame(null);
            ServerSession.await(() -> !activity.snapInProgress);
        }
        assertEquals(3, photos.list().length);
        // The recording ends: the clip plays back and the button offers the upload.
        ShadowChoreographer.setPaused(false);
        awaitWithFrames(() -> !record.isSelected());

        record.performClick();
        awaitWithFrames(activity::isFinishing);

        JsonArray pictures = session.call("requestAuditIMGlist").getAsJsonArray("result");
        assertEquals(3, pictures.size());
        for (JsonElement picture : pictures) {
            try (InputStream in = new URL(picture.getAsString()).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
    }

    /** Two snapshots, when the third could not be saved, still go up as one submission. */
    @Test
    public void twoSnapshotsAreUploadedAndSubmitted() throws Exception {
        ServerSession session = ServerSession.signIn("5550932");
        String dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "snap_verify/photo/").getPath() + "/";
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            paths.add(StorageUtil.saveBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), dir,
                    "snap" + i + ".jpg"));
        }

        assertTrue(VideoUploader.uploadPictures(paths).blockingSingle());
        assertEquals(2, session.call("requestAuditIMGlist").getAsJsonArray("result").size());
    }

    /**
     * Waits as a phone's clock runs: a view change holds the main queue's plain messages (the
     * clip's copy posts one) behind a barrier that only the next frame lifts, and here only the
     * test moves the clock to that frame.
     */
    private static void awaitWithFrames(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
