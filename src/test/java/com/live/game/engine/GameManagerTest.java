/*
 * Runs the game engine's panels inside a Robolectric activity and reads results only from the
 * views they build. Each test calls setConfig (and setCallback if it needs one), then attach, then
 * startGame, and ends with reset. The game server answers on its own thread and posts to the main
 * thread, so every check idles the main looper in a poll loop before it searches the view tree by
 * text prefix. The sic bo and fish tests click a control and check that the shown balance moves by
 * the stake of 10 plus any win. The records test sends a locally built settlement through
 * PacketDispatcher and catches what the callback receives.
 */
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

import com.google.protobuf.ByteString;
import com.live.game.GameCallback;
import com.live.game.GameConfig;
import com.live.game.MCRole;
import com.live.game.codec.GameProtoConverter;
import com.live.game.codec.SicBoProtoConverter;
import com.live.game.common.bet.HostData;
import com.live.game.games.MCGameId;
import com.live.game.logic.SicBoGame;
import com.live.game.model.bean.g1000.DiceResult;
import com.live.game.network.MCCmd;
import com.live.game.network.PacketDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameManagerTest {

    /**
     * Searches depth-first in pre-order, checking a view before its children, and returns the
     * first TextView whose text starts with the prefix, or null if no view matches.
     */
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
        // Waits up to 100 rounds of 100 ms, about 10 seconds, and returns null on timeout. With
        // enabled set, a matching but disabled view does not end the wait.
        for (int i = 0; i < 100; i++) {
            // Runs the tasks already posted to the main thread, so the views show the latest
            // answer before the search.
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = findText(root, prefix);
            if (view != null && (!enabled || view.isEnabled())) {
                return view;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Reads the number after the "Balance: " prefix, so "Balance: 10000" gives 10000.
     */
    private static long balance(View root) {
        return Long.parseLong(findText(root, "Balance: ").getText().toString().substring("Balance: ".length()));
    }

    @Test
    public void sicBoPanelShowsBalanceAndTakesABet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        GameConfig config = new GameConfig();
        // Uid 42 is set before attach and startGame.
        config.uid = 42L;
        GameManager.getInstance().setConfig(config);
        GameManager.getInstance().attach(activity, container);

        GameManager.getInstance().startGame(MCGameId.SicBo1000.code, MCRole.Audience.code, 7L, 99L, 123456789L, "");

        // The entry's "Waiting" may be replaced by the betting push within one wait on a busy machine.
        TextView small = await(container, "Small x3", true);
        assertNotNull(small);
        long start = balance(container);
        assertTrue(start >= 10000L);
        small.performClick();
        // Polls for up to about 5 seconds and stops as soon as the shown balance differs from the
        // start.
        for (int i = 0; i < 50 && balance(container) == start; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One click on "Small x3" stakes 10, so a start of 10000 must show 9990.
        assertEquals(start - 10, balance(container));

        // reset must tear the panel down and leave the container with no children.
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

        // The entry's "Ready" may be replaced by a shoal push on a busy machine; its balance stays.
        for (int i = 0; i < 100 && balance(container) == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        long start = balance(container);
        assertTrue(start >= 10000L);
        // The panel's default stake is 10, which the balance check below relies on.
        assertEquals("Bet 10", findText(container, "Bet ").getText().toString());

        findText(container, "Fire").performClick();
        TextView result = null;
        // Polls for up to about 5 seconds for either outcome text, a miss or a hit.
        for (int i = 0; i < 50 && result == null; i++) {
            result = findText(container, "Missed");
            if (result == null) result = findText(container, "Hit x");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A miss takes the stake; a hit pays the stake times the multiple, the stake taken.
        String text = result.getText().toString();
        // For a hit the text is read as "Hit x<multiple>, won <amount>". For example, "Hit x3, won
        // 30" gives a multiple of 3 and a win of 30. A miss counts as a win of 0.
        long won = text.startsWith("Hit") ? Long.parseLong(text.substring(text.indexOf("won ") + 4)) : 0;
        if (won > 0) {
            long multiple = Long.parseLong(text.substring("Hit x".length(), text.indexOf(',')));
            assertEquals(10 * multiple, won);
        }
        // For example, a start of 10000 with that hit must show 10000 - 10 + 30 = 10020.
        assertEquals(start - 10 + won, balance(container));

        GameManager.getInstance().reset();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void sicBoRecordsHoldOneValuePerRound() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        List<Object> records = new ArrayList<>();
        // The dynamic proxy stands in for the whole GameCallback interface. Only onShowDiceRecords
        // is recorded, by appending its third argument's list. Methods that return boolean answer
        // true, and all others return null.
        GameManager.getInstance().setCallback((GameCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{GameCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onShowDiceRecords")) {
                        records.addAll((List<?>) args[2]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        GameManager.getInstance().setConfig(new GameConfig());
        GameManager.getInstance().attach(activity, container);
        GameManager.getInstance().startGame(MCGameId.SicBo1000.code, MCRole.Audience.code, 7L, 99L, 123456789L, "");

        // A round of the game server's logic up to its settlement (3 waiting, 10 betting, 5 bidding ticks).
        SicBoGame round = new SicBoGame();
        // The local round is reset before its first tick, as SicBoGameTest also does.
        round.reset();
        byte[] settlement = null;
        // 18 ticks cover one round. The last packet with selector 258 is kept as the settlement.
        for (int i = 0; i < 18; i++) {
            for (ByteString packet : round.tick()) {
                if (GameProtoConverter.parseHostData(packet.toByteArray()).selector == 258) {
                    settlement = packet.toByteArray();
                }
            }
        }
        // The settlement is fed in as a channel notification, the way the client would receive it.
        PacketDispatcher.dispatch(MCCmd.kGameChannelNotifyApp.code, settlement);
        HostData packet = GameProtoConverter.parseHostData(settlement);
        DiceResult dice = SicBoProtoConverter.parseSicBoState(packet.data).result;

        findText(container, "Records").performClick();
        // Each round is recorded as a single number, 1000 + first die * 100 + second * 10 + third.
        // For example, dice 3, 5 and 6 give 1356.
        assertEquals(Collections.singletonList(1000 + dice.diceOne * 100 + dice.diceTwo * 10 + dice.diceThree), records);
        // Clearing the callback keeps this proxy from recording anything in later tests.
        GameManager.getInstance().setCallback(null);
        GameManager.getInstance().reset();
    }
}
