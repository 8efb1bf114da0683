package com.torvivik.android.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rankings screen: the charm tab ranks who received gifts, the hero tab who sent them, each
 * with the gift value the server booked.
 */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /** The shown row with that name, scrolled into view; null while the list does not hold it. */
    private static View rowOf(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView shown = list.getChildAt(c).findViewById(R.id.tv_name);
                if (shown != null && name.contentEquals(shown.getText())) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void charmAndHeroTabsRankTheGiftsOfToday() throws Exception {
        ServerSession receiver = ServerSession.signIn("5551351");
        receiver.call("updateInfo", "firstName", "Nadia");
        long receiverId = receiver.refreshUser().get("uid").getAsLong();
        ServerSession giver = ServerSession.signIn("5551352");
        giver.call("updateInfo", "firstName", "Hugo");
        String orderNo = giver.call("pCreateOrder", "productId", "3", "checkCode", "gems_1200")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(giver.server.markOrderPaid(orderNo));
        giver.call("exchange", "productSku", "2"); // 100 gems for the 1000 diamonds that pay the gift
        // a gift worth more than any earlier test's, so that both rank on the first page
        giver.call("sendGift", "userId", String.valueOf(receiverId), "giftId", "6");

        ActivityController<RankActivity> controller = Robolectric.buildActivity(RankActivity.class,
                RankActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        try {
            RankActivity rank = controller.get();
            RecyclerView list = rank.findViewById(R.id.rank_list);
            ServerSession.await(() -> rowOf(list, "Nadia") != null);
            assertEquals("1000", text(rowOf(list, "Nadia"), R.id.tv_score));
            assertEquals(null, rowOf(list, "Hugo"));

            rank.findViewById(R.id.hero_weekly_tab).performClick();
            ServerSession.await(() -> rowOf(list, "Hugo") != null);
            assertEquals("1000", text(rowOf(list, "Hugo"), R.id.tv_score));
            assertEquals(null, rowOf(list, "Nadia"));
        } finally {
            controller.destroy();
        }
    }
}
