package com.torvivik.android.ui.adsgetcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The lucky panel against the app server replacement: it shows the server's prizes and draws; a
 * spin (as it starts after the rewarded video) asks the server for the prize, the ring slows down
 * onto that prize's cell, and the prize dialog shows the amount the server credited.
 */
@RunWith(RobolectricTestRunner.class)
public class NineLuckyPanelActivityTest {

    /** Runs the clock in small steps (the ring ticks on it) until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RewardDialogFragment prizeDialog(NineLuckyPanelActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RewardDialogFragment && fragment.getView() != null) {
                return (RewardDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void spinStopsOnTheServersPrizeAndShowsTheCreditedAmount() throws Exception {
        ServerSession session = ServerSession.signIn("5550305");
        long coinsBefore = session.refreshUser().get("giftResBalance").getAsLong();
        NineLuckyPanelActivity activity = Robolectric.buildActivity(NineLuckyPanelActivity.class).setup().get();
        NineLuckyPanelView panel = activity.findViewById(R.id.panel_view);

        runUntil(() -> {
            TextView count = panel.findViewById(R.id.tv_count);
            return count != null && "0/3".contentEquals(count.getText());
        });
        panel.startSpin();
        assertTrue(panel.isRunning());

        runUntil(() -> prizeDialog(activity) != null);
        TextView reward = prizeDialog(activity).getView().findViewById(R.id.tv_reward);
        assertNotNull(reward);
        long credited = session.refreshUser().get("giftResBalance").getAsLong() - coinsBefore;
        assertTrue(credited > 0);
        assertEquals("+" + credited, reward.getText().toString());
        assertEquals("1/3", ((TextView) panel.findViewById(R.id.tv_count)).getText().toString());
    }
}
