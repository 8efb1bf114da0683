/*
 * Builds a receiver that has gifts on the server, then walks from the receiver's own profile to
 * the gift wall and on to one gift's ranking. openOwnGiftWall has a second user buy gems through
 * an order marked paid, exchange them, and send gift 2 twice. It then signs the receiver back in,
 * opens the profile, taps its gift row, and opens the wall from the intent that tap started. Every
 * activity goes through open, which records its controller so tearDown can destroy it. firstRow
 * measures and lays out a list so that its first child exists.
 */
package com.torvivik.android.ui.giftfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.details.DetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The gift wall opened from the user's own profile shows the gifts the server booked to the user,
 * and a gift's ranking lists who gave it.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftTabActivityTest {

    /**
     * Holds every controller a test opened, so tearDown destroys them in the order they were
     * opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Returns null while the list has no children yet, so callers can poll on it.
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    /** A giver sends the signed-in receiver two hearts (gift 2); the receiver's wall is then opened. */
    private GiftTabActivity openOwnGiftWall(String receiverPhone, String giverPhone) throws Exception {
        long receiver = ServerSession.signIn(receiverPhone).refreshUser().get("uid").getAsLong();
        ServerSession giver = ServerSession.signIn(giverPhone);
        giver.call("updateInfo", "firstName", "Omar");
        String orderNo = giver.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        // The order is marked paid on the server directly, so the purchase credits the giver
        // before the exchange and the gifts below.
        assertTrue(giver.server.markOrderPaid(orderNo));
        giver.call("exchange", "productSku", "1"); // 10 gems for the 100 diamonds that pay the hearts
        giver.call("sendGift", "userId", String.valueOf(receiver), "giftId", "2");
        // Two sends of the same gift are expected to merge into one wall item with a count of 2.
        giver.call("sendGift", "userId", String.valueOf(receiver), "giftId", "2");
        // Signing the receiver in again makes the app the owner of the profile opened next, so it
        // is the user's own wall.
        ServerSession.signIn(receiverPhone);

        DetailsActivity profile = open(DetailsActivity.class,
                DetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), receiver, 1));
        View giftRow = profile.findViewById(R.id.gift_layout);
        // The row is tapped only once it is visible and has a click listener, and both appear only
        // after the profile loads.
        ServerSession.await(() -> giftRow.getVisibility() == View.VISIBLE && giftRow.hasOnClickListeners());
        giftRow.performClick();
        // The wall is started from the profile activity, so its intent is read from that
        // activity's shadow.
        Intent wall = shadowOf(profile).getNextStartedActivity();
        assertEquals(GiftTabActivity.class.getName(), wall.getComponent().getClassName());
        return open(GiftTabActivity.class, wall);
    }

    @Test
    public void ownWallShowsTheReceivedGifts() throws Exception {
        GiftTabActivity wall = openOwnGiftWall("5551341", "5551342");
        RecyclerView grid = wall.findViewById(R.id.recycler_view);
        // the gifts' row, not the empty view shown until they arrive
        ServerSession.await(() -> firstRow(grid) != null && firstRow(grid).findViewById(R.id.num_text) != null);

        // A single item despite two sends shows that the wall merged them by gift.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("2", ((TextView) firstRow(grid).findViewById(R.id.num_text)).getText().toString());
    }

    @Test
    public void giftRankingListsTheGiver() throws Exception {
        GiftTabActivity wall = openOwnGiftWall("5551343", "5551344");
        RecyclerView grid = wall.findViewById(R.id.recycler_view);
        // the gifts' row, not the empty view shown until they arrive
        ServerSession.await(() -> firstRow(grid) != null && firstRow(grid).findViewById(R.id.num_text) != null);
        firstRow(grid).performClick();
        // Tapping the gift's row starts the ranking screen, and that intent is used to open it.
        Intent next = shadowOf(wall).getNextStartedActivity();
        assertEquals(GiftUserRecordsActivity.class.getName(), next.getComponent().getClassName());

        GiftUserRecordsActivity ranking = open(GiftUserRecordsActivity.class, next);
        RecyclerView list = ranking.findViewById(R.id.t);
        ServerSession.await(() -> firstRow(list) != null);
        View row = firstRow(list);
        assertEquals("Omar", ((TextView) row.findViewById(R.id.name_text)).getText().toString());
        // The giver's row is expected to show the contribution string formatted with the argument
        // "2".
        assertEquals(ranking.getString(R.string.contribution, "2"),
                ((TextView) row.findViewById(R.id.contribution_text)).getText().toString());
    }
}
