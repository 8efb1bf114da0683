/*
 * Checks logging out from settings. A signed-in account is logged in to an IM server joined to the
 * shared app server, the quit row is clicked, and the MessageDialog it opens is confirmed through
 * its u button. The test then expects an empty token and a zero uid in DevicePrefs, a dropped IM
 * connection, the server seeing the user offline, and a LoginActivity intent that clears the task.
 * The finally block logs out of IM and stops the IM server even when an assertion failed.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.login.activity.LoginActivity;
import com.torvivik.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Settings: logging out drops the stored session and user, leaves the IM server and shows login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logOutClearsTheSessionAndImAndShowsLogin() throws Exception {
        ServerSession session = ServerSession.signIn("5551321");
        long uid = DevicePrefs.getInstance().getUserInfo().getUid();
        ImServer imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ActivityController<SettingActivity> controller = null;
        try {
            IMUser self = new IMUser();
            self.setUid(uid);
            self.setToken(session.token);
            IMManager.getInstance().login(self, null, null);
            // The logout is checked against the server, so the test first waits until the server
            // counts the user online.
            ServerSession.await(() -> imServer.isOnline(uid));

            controller = Robolectric.buildActivity(SettingActivity.class).setup();
            SettingActivity activity = controller.get();
            activity.findViewById(R.id.setting_quit_account).performClick();
            // Idling the main looper runs the dialog fragment's pending transaction, so the dialog
            // is in the fragment manager before the search.
            shadowOf(Looper.getMainLooper()).idle();
            MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MessageDialog).findFirst().get();
            dialog.getView().findViewById(R.id.u).performClick();

            assertEquals("", DevicePrefs.getInstance().getToken());
            assertEquals(0, DevicePrefs.getInstance().getUserInfo().getUid());
            assertFalse(IMManager.getInstance().isConnected());
            // The local connection is checked at once, while the server is polled because it may
            // notice the disconnect later.
            ServerSession.await(() -> !imServer.isOnline(uid));
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        } finally {
            if (controller != null) {
                controller.destroy();
            }
            IMManager.getInstance().logout();
            imServer.stop();
        }
    }
}
