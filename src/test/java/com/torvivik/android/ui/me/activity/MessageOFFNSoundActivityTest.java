/*
 * Checks the message settings screen for a signed-in test account. It checks that the message row
 * is hidden, that checking the sound switch is stored in DevicePrefs, and that flipping the
 * message switch changes messageAuthState on the server. messageAuth wraps the server read so that
 * it can be polled from a lambda.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Message settings: sound is a local setting, the message switch is kept by the server, and its
 * row is shown to hosts only.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageOFFNSoundActivityTest {

    private static int messageAuth(ServerSession session) {
        try {
            return session.refreshUser().get("messageAuthState").getAsInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void soundIsLocalAndTheMessageSwitchGoesToTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5551308");
        MessageOFFNSoundActivity activity = Robolectric.buildActivity(MessageOFFNSoundActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.message_layout).getVisibility());

        ((SwitchCompat) activity.findViewById(R.id.sound_switch)).setChecked(true);
        // Checking sound_switch must mark sound as off in DevicePrefs at once, with no server call
        // waited for.
        assertTrue(DevicePrefs.getInstance().isSoundOff());

        SwitchCompat message = activity.findViewById(R.id.message_switch);
        // The expected server value is taken from the switch before it is flipped: checked gives
        // 1, unchecked gives 0, so flipping a checked switch must leave messageAuthState at 1.
        int expected = message.isChecked() ? 1 : 0;
        message.setChecked(!message.isChecked());
        // The server update is asynchronous, so the user is re-read until the value matches.
        ServerSession.await(() -> messageAuth(session) == expected);
    }
}
