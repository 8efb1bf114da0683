/*
 * Hosts MeFragment in a plain FragmentActivity, waits for the user's info to load into the MeInfo
 * singleton, taps the upload-photos entry and launches the RegisterPhotosActivity it starts. A
 * generated file is handed back as the picker's result, the test waits for the upload's progress
 * bar to hide and confirms. It then compares the bytes of the compressed file the app uploaded
 * with the bytes served from the URL the server now lists as the user's photo. Both activities are
 * destroyed and MeInfo is reset in every case, success or failure.
 */
package com.torvivik.android.ui.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.imagepicker.bean.ImageItem;
import com.torvivik.android.imagepicker.ui.ImageGridActivity;
import com.torvivik.android.ui.home.MeFragment;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.register.activity.RegisterPhotosActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The profile photos opened from the Me tab: a photo picked for a slot is uploaded, and once
 * confirmed the server holds it as the user's photo and serves the uploaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhotosActivityTest {

    @Test
    public void pickedPhotoIsUploadedAndSavedAsTheUsersPhoto() throws Exception {
        ServerSession session = ServerSession.signIn("5558021");
        // MeInfo is a shared singleton; resetting it first makes the email check below wait for
        // this user's data and not a value left by another test.
        MeInfo.getInstance().reset();
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the click below.
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // A non-null email marks that MeFragment's user info has arrived.
        ServerSession.await(() -> MeInfo.getInstance().getEmail() != null);
        // Null until the screen is built, so the finally block destroys only what was created.
        ActivityController<RegisterPhotosActivity> photos = null;
        try {
            me.getView().findViewById(R.id.me_upload_photos).performClick();
            Intent next = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(RegisterPhotosActivity.class.getName(), next.getComponent().getClassName());
            photos = Robolectric.buildActivity(RegisterPhotosActivity.class, next).setup();
            RegisterPhotosActivity screen = photos.get();

            File image = new File(screen.getCacheDir(), "portrait.jpg");
            // the screen takes 50 KB to 5 MB
            byte[] bytes = new byte[80 * 1024];
            // A fixed seed gives the same bytes on every run.
            new Random(5).nextBytes(bytes);
            Files.write(image.toPath(), bytes);
            // Tapping slot 0 should launch the image picker for a result.
            screen.findViewById(R.id.iv_register_0).performClick();
            ShadowActivity shadow = shadowOf(screen);
            Intent picker = shadow.getNextStartedActivityForResult().intent;
            assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
            ArrayList<ImageItem> picked = new ArrayList<>();
            picked.add(new ImageItem(image.getPath()));
            // Delivers the picked item under extra_result_items as the picker's result, with
            // result code 1004.
            shadow.receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
            // The slot's progress bar hides once its upload has finished.
            ServerSession.await(() -> screen.findViewById(R.id.progress_bar0).getVisibility() == android.view.View.GONE);
            // taps come back a second after the upload's tick
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

            screen.findViewById(R.id.tv_next).performClick();
            // The screen finishes after the server accepts the confirmed photo.
            ServerSession.await(screen::isFinishing);

            JsonArray stored = session.call("userInfo").getAsJsonObject("result").getAsJsonArray("photos");
            // One stored photo matches the one slot filled.
            assertEquals(1, stored.size());
            // the picker's image is compressed (into the cache's images folder) before the upload
            byte[] uploaded = Files.readAllBytes(new File(screen.getCacheDir(), "images/" + image.getName()).toPath());
            // The photo URL is fetched over the network, proving the server serves the exact
            // uploaded bytes.
            try (InputStream in = new URL(stored.get(0).getAsString()).openStream()) {
                assertArrayEquals(uploaded, in.readAllBytes());
            }
        } finally {
            if (photos != null) {
                photos.destroy();
            }
            home.destroy();
            // Cleared again so later tests do not see this user's info.
            MeInfo.getInstance().reset();
        }
    }
}
