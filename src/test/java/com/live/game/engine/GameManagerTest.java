package com.live.game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.game.GameConfig;
import com.live.game.MCRole;
import com.live.game.games.MCGameId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameManagerTest {

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the game server's thread answer, then runs what it posted to the main thread. */
    private static TextView await(View root, String prefix, boolean enabled) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = findText(root, prefix);
            if (view != null && (!enabled || view.isEnabled())) {
                return view;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static long balance(View root) {
        return Long.parseLong(findText(root, "Balance: ").getText().toString().substring("Balance: ".length()));
    }

    @Test
    public void sicBoPanelShowsBalanceAndTakesABet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        GameConfig config = new GameConfig();
        config.uid = 42L;
        GameManager.getInstance().setConfig(config);
        GameManager.getInstance().attach(activity, container);

        GameManager.getInstance().startGame(MCGameId.SicBo1000.code, MCRole.Audience.code, 7L, 99L, 123456789L, "");

        assertNotNull(await(container, "Waiting", false));
        long start = balance(container);
        assertTrue(start >= 10000L);

        TextView small = await(container, "Small x3", true);
        assertNotNull(small);
        small.performClick();
        for (int i = 0; i < 50 && balance(container) == start; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(start - 10, balance(container));

        GameManager.getInstance().reset();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void fishPanelFiresABetAndShowsTheResultAndBalance() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        GameManager.getInstance().setConfig(new GameConfig());
        GameManager.getInstance().attach(activity, container);

        GameManager.getInstance().startGame(MCGameId.Fish1002.code, MCRole.Audience.code, 7L, 99L, 123456789L, "");

        assertNotNull(await(container, "Ready", false));
        long start = balance(container);
        assertEquals("Bet 10", findText(container, "Bet ").getText().toString());

        findText(container, "Fire").performClick();
        TextView result = null;
        for (int i = 0; i < 50 && result == null; i++) {
            result = findText(container, "Missed");
            if (result == null) result = findText(container, "Hit x");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A miss takes the stake; a hit pays the stake times the multiple, the stake taken.
        String text = result.getText().toString();
        long won = text.startsWith("Hit") ? Long.parseLong(text.substring(text.indexOf("won ") + 4)) : 0;
        if (won > 0) {
            long multiple = Long.parseLong(text.substring("Hit x".length(), text.indexOf(',')));
            assertEquals(10 * multiple, won);
        }
        assertEquals(start - 10 + won, balance(container));

        GameManager.getInstance().reset();
        assertEquals(0, container.getChildCount());
    }
}
