/*
 * Registers an EventBus subscriber that records every CallEvent, opens the fast match screen, and
 * waits for the first event. That event must be type 2 and carry a target user with a positive
 * uid. CallEvent.source must be the fast match tag. The subscriber is unregistered in finally.
 */
package com.torvivik.android.ui.factmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.common.CallEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fast match asks the server for an online host and then offers a video call with that host. */
@RunWith(RobolectricTestRunner.class)
public class FactMatchActivityTest {

    public static class Calls {
        final List<CallEvent> events = new ArrayList<>();

        @Subscribe
        public void onCall(CallEvent event) {
            events.add(event);
        }
    }

    @Test
    public void matchedHostIsOfferedAVideoCall() throws Exception {
        ServerSession.signIn("5551305");
        Calls calls = new Calls();
        EventBus.getDefault().register(calls);
        try {
            Robolectric.buildActivity(FactMatchActivity.class).setup();
            ServerSession.await(() -> {
                // Each poll moves the main looper on by 500 ms, so main-thread work that the match
                // screen posts with a delay can run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return !calls.events.isEmpty();
            });
            CallEvent call = calls.events.get(0);
            assertEquals(2, call.getType());
            assertTrue(call.getTargetUser().getUid() > 0);
            assertEquals("anchor_fast_match", CallEvent.source);
        } finally {
            // Unregistering in finally stops the default bus from delivering to this subscriber in
            // later tests, even when an assert fails.
            EventBus.getDefault().unregister(calls);
        }
    }
}
