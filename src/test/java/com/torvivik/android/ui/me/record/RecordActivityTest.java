/*
 * Checks the voice recording screen. The first test grants the record permission and starts
 * recording. It then writes a 4096-byte file at the clip path in the external cache dir, confirms,
 * and expects the profile's voiceUrl to point at the test server once the screen finishes. The
 * second test reads the private recorder from AudioRecordManager by reflection and checks that
 * going back while recording releases it.
 */
package com.torvivik.android.ui.me.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.me.record.mannager.AudioRecordManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** A recorded voice introduction is uploaded as a multipart file and becomes the profile's voice. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private static String voiceUrl(ServerSession session) {
        try {
            return session.refreshUser().get("voiceUrl").getAsString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void confirmedRecordingBecomesTheProfileVoice() throws Exception {
        ServerSession session = ServerSession.signIn("5551310");
        // The permission is granted on the application's shadow before setup, so the screen sees
        // it as granted from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();

        activity.findViewById(R.id.record_button).performClick();
        // The shadow recorder writes no audio, so the test writes the clip itself: 4096 zero bytes
        // as user_record.amr in the external cache dir.
        File clip = new File(activity.getApplication().getExternalCacheDir(), "user_record.amr");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        activity.findViewById(R.id.rl_confirm).performClick();

        ServerSession.await(activity::isFinishing);
        // Only the prefix is checked: the stored URL must start with the test server's base URL,
        // whatever name the server gives the upload.
        assertTrue(voiceUrl(session).startsWith(session.server.getBaseUrl()));
    }

    @Test
    public void backWhileRecordingReleasesTheMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();

        activity.findViewById(R.id.record_button).performClick();
        // The recorder is read from the field named "recorder", and this same object is checked
        // after the back click, so it must itself reach the released state.
        MediaRecorder recorder = ReflectionHelpers.getField(AudioRecordManager.getInstance(), "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        activity.findViewById(R.id.iv_back).performClick();

        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }
}
