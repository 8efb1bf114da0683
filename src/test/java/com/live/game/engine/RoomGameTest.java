package com.live.game.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.menu.AudioMenuDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Games in an audio room, where the config's switch opens them: the host picks a game from the
 * room's game entry, its panel opens in the room with the player's balance, the server holds the
 * room's game, and a shot is answered with its result and balance, decoded by the game codec.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGameTest {

    private ActivityController<AudioRoomActivity> controller;

    @After
    public void tearDown() {
        GameManager.getInstance().reset();
        if (controller != null) controller.pause().stop().destroy();
    }

    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static AudioMenuDialog chooser(AudioRoomActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioMenuDialog && fragment.getView() != null) return (AudioMenuDialog) fragment;
        }
        return null;
    }

    @Test
    public void hostStartsTheFishGameFromTheRoomsGameEntry() throws Exception {
        ServerSession host = ServerSession.signIn("5550941");
        ServerSession.fetchConfig();
        host.server.markOrderPaid(host.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString()); // the room's hour
        long roomId = host.call("createRoom", "type", "1", "entityId", "1", "entityType", "0",
                "position", "Game night", "duration", "1")
                .getAsJsonObject("result").get("roomId").getAsLong();

        Intent intent = AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1);
        controller = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup();
        AudioRoomActivity activity = controller.get();
        View entry = activity.findViewById(R.id.svga_game_entry);
        ServerSession.await(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        ServerSession.await(() -> chooser(activity) != null);
        RecyclerView games = chooser(activity).getView().findViewById(R.id.recycler_view);
        games.measure(0, 0);
        games.layout(0, 0, 1080, 600);
        assertEquals(2, games.getAdapter().getItemCount());
        games.findViewHolderForAdapterPosition(1).itemView.performClick();

        ViewGroup container = activity.findViewById(R.id.sdk_container);
        // the entry's "Ready" may be replaced by a push within one wait on a busy machine; its balance stays
        ServerSession.await(() -> findText(container, "Balance: ") != null && balance(container) > 0);
        assertNotNull(findText(container, "Fishing"));
        long start = balance(container);
        assertTrue(start >= 10000L);
        ServerSession.await(() -> gameOf(host, roomId) == 1002);

        // the shot's answer reaches the panel through the game codec: a miss takes the stake of
        // 10, a hit pays 10 times the multiple it shows
        findText(container, "Fire").performClick();
        ServerSession.await(() -> findText(container, "Missed") != null || findText(container, "Hit x") != null);
        TextView hit = findText(container, "Hit x");
        long won = hit == null ? 0 : 10 * Long.parseLong(hit.getText().toString().replaceAll("Hit x(\\d+),.*", "$1"));
        assertTrue(hit == null || hit.getText().toString().endsWith("won " + won));
        assertEquals(start - 10 + won, balance(container));
    }

    private static long balance(View container) {
        return Long.parseLong(findText(container, "Balance: ").getText().toString().substring(9));
    }

    private static int gameOf(ServerSession session, long roomId) {
        try {
            return session.call("roomInfo", "roomId", String.valueOf(roomId)).getAsJsonObject("result").getAsJsonObject("roomInfo").get("gameId").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
