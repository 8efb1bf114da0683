/*
 * Both tests sign in a room owner and a second user, create the owner's room with RoomTests.room
 * and open the room screen with no IM server. The first test walks through the renew bar's
 * dialogs: a TopicFragment lists prices, and choosing one (by its Confirm or by tapping a row)
 * leads to a PriceDetailFragment whose Confirm buys the time. The server's balance and remaining
 * time then check the purchase. The second test runs the main looper past the countdown so that
 * the room, unrenewed, closes. prices returns null while no price dialog shows, so the waits use
 * it to tell whether the dialog is open or closed.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.buyGems;
import static com.torvivik.android.ui.audio.RoomTests.dialog;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.dialog.PriceDetailFragment;
import com.torvivik.android.ui.audio.dialog.TopicFragment;
import com.torvivik.android.ui.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Renewing a room's time against the app server replacement: the renew bar shows the countdown,
 * picking a price and confirming it charges the user on the server, lengthens the room there and
 * restarts the countdown from the server's new time (Cancel closes the price dialog first); a room
 * nobody renews closes when the countdown ends.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomRenewTest {

    @Test
    public void renewBarBuysMoreRoomTime() throws Exception {
        ServerSession owner = ServerSession.signIn("5550691");
        long roomId = room(owner, "Short talk");
        ServerSession guest = ServerSession.signIn("5550692");
        // buyGems gives the guest the gems the renewal is paid from; the guest's balance is what
        // the test checks afterward.
        buyGems(guest);
        guest.refreshUser();

        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        // A countdown that starts with "00:" means less than an hour is left when the screen
        // opens.
        ServerSession.await(() -> activity.binding.renewLayout.getVisibility() == View.VISIBLE
                && activity.binding.tvCountdown.getText().toString().startsWith("00:"));

        activity.binding.renewLayout.performClick();
        ServerSession.await(() -> prices(activity) != null && prices(activity).getAdapter() != null);
        dialog(activity, TopicFragment.class).getView().findViewById(R.id.tv_cancel).performClick();
        ServerSession.await(() -> prices(activity) == null);
        // Confirm hands on the preselected first price (1 hour, 30 gems) as a tap on it does
        activity.binding.renewLayout.performClick();
        ServerSession.await(() -> prices(activity) != null && prices(activity).getAdapter() != null);
        dialog(activity, TopicFragment.class).getView().findViewById(R.id.tv_confirm).performClick();
        ServerSession.await(() -> dialog(activity, PriceDetailFragment.class) != null && prices(activity) == null);
        View detail = dialog(activity, PriceDetailFragment.class).getView();
        assertEquals("30", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString().trim());
        detail.findViewById(R.id.tv_cancel).performClick();
        ServerSession.await(() -> dialog(activity, PriceDetailFragment.class) == null);
        activity.binding.renewLayout.performClick();
        ServerSession.await(() -> prices(activity) != null && prices(activity).getAdapter() != null);
        RecyclerView prices = prices(activity);
        // measure(0, 0) passes an UNSPECIFIED size; laying the list out into 1080x600 then binds
        // the rows, so the holder at position 1 exists.
        prices.measure(0, 0);
        prices.layout(0, 0, 1080, 600);
        View twoHours = prices.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2 hours", ((TextView) twoHours.findViewById(R.id.tv_duration)).getText().toString());
        twoHours.performClick(); // 50 gems
        ServerSession.await(() -> dialog(activity, PriceDetailFragment.class) != null);
        dialog(activity, PriceDetailFragment.class).getView().findViewById(R.id.tv_confirm).performClick();

        // After two hours are bought, the countdown restarts from the server's new time, so it
        // reads 02:5x instead of 00:.
        ServerSession.await(() -> activity.binding.tvCountdown.getText().toString().startsWith("02:5"));
        // The guest's 100 gems, less 50 for two hours.
        assertEquals(50, guest.refreshUser().get("gems").getAsInt());
        long remain = guest.call("roomInfo", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").getAsJsonObject("roomInfo").get("remainTime").getAsLong();
        // 175 * 60 * 1000 = 10,500,000 ms, or 2 h 55 min, which the server's remaining time must
        // exceed.
        assertTrue(remain > 175 * 60 * 1000L);
        screen.pause().stop().destroy();
    }

    @Test
    public void roomClosesWhenCountdownEndsUnrenewed() throws Exception {
        ServerSession owner = ServerSession.signIn("5550689");
        long roomId = room(owner, "Last call");
        ServerSession.signIn("5550690");
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> activity.binding.renewLayout.getVisibility() == View.VISIBLE);

        // 61 minutes of looper time carry the countdown, which started under an hour, past its
        // end; the closing MessageDialog's button u then finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        ServerSession.await(() -> dialog(activity, MessageDialog.class) != null);
        dialog(activity, MessageDialog.class).getView().findViewById(R.id.u).performClick();
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
    }

    /**
     * Null while no TopicFragment shows; otherwise its price list, whose adapter may not be set
     * yet.
     */
    private static RecyclerView prices(AudioRoomActivity activity) {
        TopicFragment dialog = dialog(activity, TopicFragment.class);
        return dialog == null ? null : dialog.getView().findViewById(R.id.rv_price);
    }

}
