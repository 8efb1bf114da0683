/*
 * An owner creates "Evening talk", and a guest signs in and reads its uid from the server. The
 * room screen is built with createRoomIntent for that room, and the test waits for eight seats,
 * the room name and a flag image. After the avatar of seat 0 is tapped, it polls the server's
 * seatInfo through seatUser until seat 0 holds the guest, then waits for the screen's seat adapter
 * to show the same.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.adapter.CountdownAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Entering an audio room against the app server replacement: the room's name and its eight seats
 * show, and tapping an empty seat seats the user on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomActivityTest {

    @Test
    public void enterRoomAndTakeSeat() throws Exception {
        ServerSession owner = ServerSession.signIn("5550611");
        long roomId = room(owner, "Evening talk");
        // The guest signs in last, and the seat checks compare against guestId, so the screen
        // built afterwards is expected to act for this account.
        ServerSession guest = ServerSession.signIn("5550612");
        long guestId = guest.refreshUser().get("uid").getAsLong();

        Intent intent = AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1);
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup();
        AudioRoomActivity activity = screen.get();
        RecyclerView seats = activity.findViewById(R.id.rv_seats);
        // The adapter can be null before the room loads, so the check for it comes before the seat
        // count.
        ServerSession.await(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 8);
        assertEquals("Evening talk", ((TextView) activity.findViewById(R.id.tv_room_name)).getText().toString());
        // The flag image arrives after the room data, so it is awaited instead of asserted at
        // once.
        ServerSession.await(() -> ((ImageView) activity.findViewById(R.id.iv_room_flag)).getDrawable() != null);

        seats.measure(0, 0);
        // Laying the seats out at 1080 by 600 binds a view holder for seat 0, which the next line
        // needs in order to click it.
        seats.layout(0, 0, 1080, 600);
        // The click goes to the avatar view inside the seat, not to the row itself.
        seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar).performClick();
        // The server's seat list is checked first, then the adapter, so the test can tell a seat
        // that was not taken apart from a screen that did not refresh.
        ServerSession.await(() -> seatUser(guest, roomId, 0) == guestId);
        CountdownAdapter adapter = (CountdownAdapter) seats.getAdapter();
        ServerSession.await(() -> adapter.getData().get(0).getUserId() == guestId);
        screen.pause().stop().destroy();
    }

    /**
     * Returns the user id in the seat at index in the server's seatList; an IOException becomes an
     * AssertionError, so callers such as the await condition need not handle a checked exception.
     */
    private static long seatUser(ServerSession session, long roomId, int index) {
        try {
            JsonObject seat = session.call("seatInfo", "roomId", String.valueOf(roomId))
                    .getAsJsonObject("result").getAsJsonArray("seatList").get(index).getAsJsonObject();
            return seat.get("userId").getAsLong();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
