/*
 * Checks that leaving a room by minimising hands it to a float bubble, and that tapping the bubble
 * reopens the same room. With overlay permission granted, the test opens the room, closes it
 * through the exit dialog's primary button and catches the FloatingService intent it starts.
 * Because that service does not run on its own, the test builds it and reads the bubble from the
 * window manager's views. After the tap, the reopen intent must carry the room id and the float
 * flag, and floating must have stopped. The singletons involved are reset in tearDown so the
 * bubble and in-room state do not reach other tests.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.dialog.TwoButtonDialog;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;
import com.torvivik.android.ui.audio.service.FloatingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Minimising a room: with overlay permission the exit dialog's minimise button starts
 * FloatingService, which shows the float bubble, and tapping the bubble reopens the same room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFloatWindowTest {

    @After
    public void tearDown() {
        // Hides the bubble and clears the in-room flag on these singletons, which outlive each
        // test.
        FloatWindowManager.getInstance().hide();
        AudioFloatManager.getInstance().setInRoom(false);
    }

    @Test
    public void minimiseShowsFloatWindowAndTapReopensRoom() throws Exception {
        // Without overlay permission the minimise path would not start the float service.
        ShadowSettings.setCanDrawOverlays(true);
        ServerSession owner = ServerSession.signIn("5550631");
        long roomId = room(owner, "Night float");
        ServerSession.signIn("5550632");

        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(app, roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> "Night float".contentEquals(
                ((TextView) activity.findViewById(R.id.tv_room_name)).getText()));

        activity.binding.ivClose.performClick();
        ServerSession.await(() -> dialog(activity) != null);
        // The primary button of the exit dialog is the minimise choice; the activity must then
        // finish.
        dialog(activity).getView().findViewById(R.id.primary_button).performClick();
        ServerSession.await(activity::isFinishing);

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(FloatingService.class.getName(), service.getComponent().getClassName());
        assertEquals("show", service.getStringExtra("action"));
        // Started services are only recorded, so the service is built from the caught intent and
        // given one start command by hand.
        Robolectric.buildService(FloatingService.class, service).create().startCommand(0, 1);
        assertTrue(FloatWindowManager.getInstance().isFloating());
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // The bubble is taken as the last view added to the window manager.
        View bubble = views.get(views.size() - 1);

        bubble.performClick();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals(roomId, reopen.getLongExtra("intent_room_info", 0));
        assertTrue(reopen.getBooleanExtra("intent_is_from_float", false));
        // Tapping the bubble also ends the floating state.
        assertTrue(!FloatWindowManager.getInstance().isFloating());

        // The reopen intent is built into a new room activity, which must load the same room's
        // name.
        ActivityController<AudioRoomActivity> again = Robolectric.buildActivity(AudioRoomActivity.class, reopen).setup();
        AudioRoomActivity reopened = again.get();
        ServerSession.await(() -> "Night float".contentEquals(
                ((TextView) reopened.findViewById(R.id.tv_room_name)).getText()));
        screen.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    private static TwoButtonDialog dialog(AudioRoomActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TwoButtonDialog && fragment.getView() != null) {
                return (TwoButtonDialog) fragment;
            }
        }
        return null;
    }
}
