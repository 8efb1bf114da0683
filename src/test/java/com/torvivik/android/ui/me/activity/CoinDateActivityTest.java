/*
 * Checks the beans and level page against the server session. Each test first sets server state by
 * signing users in, buying gems, exchanging, sending gifts, charging call minutes or checking in.
 * It then opens CoinDateActivity and waits for what it loads. The bill tabs are one
 * CriteriaListFragment per criterion type, found through tab(), which lays the list out so its
 * rows can be read. The level pager pages are built directly from the pager adapter, and the level
 * strip is laid out by hand to reach its view holders.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.common.fragment.CriteriaListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The level page shows the user's beans and one tab per kind of bill that the server lists, each tab
 * the bill rows of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinDateActivityTest {

    @Test
    public void showsTheServersBeansAndCriteriaTabs() throws Exception {
        ServerSession session = ServerSession.signIn("5551322");
        // Checking in first changes the balance, so the expected beans text is read from the
        // server after it, matching what the activity will load.
        session.call("requestCheckInFinish");
        String coins = session.call("userInfo").getAsJsonObject("result").get("giftResBalance").getAsString();
        JsonArray criteria = session.call("getWalletCriteriaList").getAsJsonArray("result");

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            TextView beans = activity.findViewById(R.id.beans_text);
            SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
            // Both conditions are polled together because the balance and the criteria list can
            // arrive in either order.
            ServerSession.await(() -> coins.contentEquals(beans.getText()) && tabs.getTabCount() > 0);

            // There is one tab per criterion the server returns, and the first tab's title is that
            // criterion's desc field.
            assertEquals(criteria.size(), tabs.getTabCount());
            assertEquals(criteria.get(0).getAsJsonObject().get("desc").getAsString(),
                    tabs.getTitleView(0).getText().toString());
        } finally {
            controller.destroy();
        }
    }

    /** The tab of the criterion's type, laid out at 1080x1920, once its fragment is made. */
    private static RecyclerView tab(CoinDateActivity activity, String type) {
        // A fragment matches when it is a CriteriaListFragment whose "type" argument equals the
        // given type and whose view exists. Until the pager has made that page, the method returns
        // null, so callers poll it.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CriteriaListFragment && fragment.getView() != null
                    && type.equals(fragment.getArguments().getString("type"))) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        return null;
    }

    /** Buys a gem package, which the payment provider then confirms. */
    private static void buyGems(ServerSession user, String productId, String sku) throws Exception {
        // pCreateOrder returns the new order's number under result.orderNo. The server is then
        // told to mark that order paid, so the purchase completes without any screen.
        user.server.markOrderPaid(user.call("pCreateOrder", "productId", productId, "checkCode", sku)
                .getAsJsonObject("result").get("orderNo").getAsString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsTheBillRowsOfItsType() throws Exception {
        ServerSession session = ServerSession.signIn("5551324");
        // Claiming reward 1 puts one bill under the task type.
        session.call("taskClaim", "rewardId", "1");

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            // The task tab is expected to have two children, its one bill row and the end-of-list
            // row. The gift tab has no bills, so its single child is the empty view.
            ServerSession.await(() -> tab(activity, "task") != null && tab(activity, "task").getChildCount() == 2
                    && tab(activity, "gift") != null && tab(activity, "gift").getChildCount() == 1);
            RecyclerView login = tab(activity, "task");
            assertEquals("login,1", text(login.getChildAt(0), R.id.name));
            // The amount is shown with a leading sign and a space before the number.
            assertEquals("+ 10", text(login.getChildAt(0), R.id.amount));
            assertEquals(activity.getString(R.string.load_more_end), text(login.getChildAt(1), R.id.emptyview_tv));
            assertEquals(activity.getString(R.string.empty_view_nothing),
                    text(tab(activity, "gift").getChildAt(0), R.id.emptyview_tv));
        } finally {
            controller.destroy();
        }
    }

    /** A host's paid call, two received gifts, check-in and two exchanges, each under the one tab of its kind. */
    @Test
    public void eachBillListsUnderTheOneTabOfItsKind() throws Exception {
        ServerSession fan = ServerSession.signIn("5551325");
        // The fan buys gems so it can pay for the exchange, two gifts and the charged call minute.
        // The host then checks in and exchanges twice, giving the host bills of each kind listed
        // in kinds below.
        buyGems(fan, "3", "gems_1200");
        fan.call("exchange", "productSku", "1");
        long fanId = fan.call("userInfo").getAsJsonObject("result").get("uid").getAsLong();
        ServerSession host = ServerSession.signInAccount("anchor5");
        long hostId = host.refreshUser().get("uid").getAsLong();
        fan.call("sendGift", "userId", String.valueOf(hostId), "giftId", "1");
        fan.call("sendGift", "userId", String.valueOf(hostId), "giftId", "2");
        fan.server.chargeCallMinute(fanId, hostId, "billCall");
        host.call("requestCheckInFinish");
        host.call("exchange", "productSku", "3");
        host.call("exchange", "productSku", "1");
        List<String> types = new ArrayList<>();
        for (JsonElement criterion : host.call("getWalletCriteriaList").getAsJsonArray("result")) {
            types.add(criterion.getAsJsonObject().get("type").getAsString());
        }
        // The criterion types must be distinct, so indexOf below maps each kind to exactly one
        // tab.
        assertEquals(types.size(), new HashSet<>(types).size());

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
            ServerSession.await(() -> tabs.getTabCount() == types.size());
            // In each row, the first entry is a criterion type and the rest are the bill names
            // expected in that tab, newest first.
            String[][] kinds = {{"call", "call,1"}, {"gift", "Heart,1", "Rose,1"}, {"check-in", "check-in,1"},
                    {"exchange", "exchange,1", "exchange,1", "exchange,1", "exchange,1"}};
            for (String[] kind : kinds) {
                ((ViewPager) activity.findViewById(R.id.tab_pager)).setCurrentItem(types.indexOf(kind[0]));
                // the newest rows first, then at least the end row
                ServerSession.await(() -> tab(activity, kind[0]) != null
                        && tab(activity, kind[0]).getChildCount() > kind.length - 1);
                for (int i = 1; i < kind.length; i++) {
                    // Child i - 1 is compared with kind[i], because kind[0] holds the type, not a
                    // row name.
                    assertEquals(kind[i], text(tab(activity, kind[0]).getChildAt(i - 1), R.id.name));
                }
            }
        } finally {
            controller.destroy();
        }
    }

    /** A tab that the pager drops before its rows land lists them when it comes back. */
    @Test
    public void aTabDroppedWhileLoadingListsItsRowsWhenItComesBack() throws Exception {
        ServerSession session = ServerSession.signIn("5551326");
        session.call("requestCheckInFinish");
        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
            ServerSession.await(() -> tabs.getTabCount() > 3);
            ViewPager pager = activity.findViewById(R.id.tab_pager);
            for (int item : new int[]{2, 0, 3}) { // check-in (3) is made, then dropped before its answer
                // Switching without animation and then measuring and laying out the pager lets it
                // create and destroy page fragments for each current item in turn. The 2, 0, 3
                // order is what makes the check-in page go through being made, dropped and made
                // again.
                pager.setCurrentItem(item, false);
                pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
                pager.layout(0, 0, 1080, 1500);
            }
            // Two children means the one check-in bill and the end row, so the rows that arrived
            // while the page was gone were not lost.
            ServerSession.await(() -> tab(activity, "check-in") != null && tab(activity, "check-in").getChildCount() == 2);
            assertEquals("check-in,1", text(tab(activity, "check-in").getChildAt(0), R.id.name));
        } finally {
            controller.destroy();
        }
    }

    /** A host past the 1000-coin level opens the level strip and page on the level whose target is 5000. */
    @Test
    public void levelStripOpensOnTheLevelTheCoinsWorkToward() throws Exception {
        ServerSession host = ServerSession.signIn("5551327");
        // The purchase plus exchange must leave the coins between 1000 and 5000. The assertion
        // guards this, so a change in server amounts fails here instead of in the level checks.
        buyGems(host, "1", "gems_100");
        host.call("exchange", "productSku", "2");
        String coins = host.call("userInfo").getAsJsonObject("result").get("giftResBalance").getAsString();
        assertTrue(Integer.parseInt(coins) >= 1000 && Integer.parseInt(coins) < 5000);

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            ViewPager levels = activity.findViewById(R.id.level_pager);
            RecyclerView strip = activity.findViewById(R.id.progress_list);
            ServerSession.await(() -> levels.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
            int current = levels.getCurrentItem();
            // instantiateItem into a throwaway FrameLayout builds the current page's view
            // directly, without relying on the pager having laid that page out.
            View page = (View) levels.getAdapter().instantiateItem(new FrameLayout(activity), current);
            // The banner is the level_task_coins string formatted with "5000", the coin balance
            // and "5000", which shows the page is the one whose target is 5000.
            assertEquals(activity.getString(R.string.level_task_coins, "5000", coins, "5000"),
                    text(page, R.id.task_banner_text_3));
            strip.measure(0, 0);
            strip.layout(0, 0, 1080, 300);
            // The strip row at the same position as the current page should be labelled level 2
            // and show the current-segment drawable.
            View row = strip.findViewHolderForAdapterPosition(current).itemView;
            assertEquals(activity.getString(R.string.level_name, "2"), text(row, R.id.task_level_text_1));
            assertEquals(R.drawable.ic_level_segment_current, Shadows.shadowOf(
                    ((ImageView) row.findViewById(R.id.progress)).getDrawable()).getCreatedFromResId());
        } finally {
            controller.destroy();
        }
    }

    /** A finger swipe of the level pages moves the strip's highlight to the new page's level. */
    @Test
    public void swipingTheLevelPagesMovesTheStripsHighlight() throws Exception {
        ServerSession.signIn("5551328");
        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            ViewPager levels = activity.findViewById(R.id.level_pager);
            RecyclerView strip = activity.findViewById(R.id.progress_list);
            ServerSession.await(() -> levels.getAdapter() != null && strip.getChildCount() > 2);
            int current = levels.getCurrentItem();
            levels.beginFakeDrag();
            // Dragging left by 70% of the page width, with no fling, is enough for the pager to
            // settle on the next page, which the check after the idle confirms.
            levels.fakeDragBy(-0.7f * levels.getWidth());
            levels.endFakeDrag();
            // Idling runs the pager's settle and its page-change callbacks, which update the strip
            // before the strip is laid out and read.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(current + 1, levels.getCurrentItem());
            strip.measure(0, 0);
            strip.layout(0, 0, 1080, 300);
            TextView selected = strip.findViewHolderForAdapterPosition(current + 1).itemView.findViewById(R.id.task_level_text_1);
            TextView left = strip.findViewHolderForAdapterPosition(current).itemView.findViewById(R.id.task_level_text_1);
            // The highlight shows as a larger text size, so the new page's label must be bigger
            // than the label of the page left behind.
            assertTrue(selected.getTextSize() > left.getTextSize());
        } finally {
            controller.destroy();
        }
    }

    /** Calls that lasted the level task's minutes count on the calls line; a shorter one does not. */
    @Test
    public void callsOfTheTasksDurationCountOnTheCallsLine() throws Exception {
        ServerSession fan = ServerSession.signIn("5551329");
        // Six purchases give the fan enough gems to pay for all 89 charged minutes. Each charge is
        // asserted, so running out of balance fails here.
        for (int i = 0; i < 6; i++) buyGems(fan, "3", "gems_1200");
        long fanId = fan.call("userInfo").getAsJsonObject("result").get("uid").getAsLong();
        ServerSession host = ServerSession.signInAccount("anchor2");
        long hostId = host.refreshUser().get("uid").getAsLong();
        // Each call has its own id, so the minutes add up per call: two calls of 30 minutes and
        // one of 29.
        int[] minutes = {30, 29, 30};
        for (int call = 0; call < minutes.length; call++) {
            for (int minute = 0; minute < minutes[call]; minute++) {
                assertTrue(fan.server.chargeCallMinute(fanId, hostId, "levelCall" + call));
            }
        }

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            ViewPager levels = activity.findViewById(R.id.level_pager);
            ServerSession.await(() -> levels.getAdapter() != null);
            View page = (View) levels.getAdapter().instantiateItem(new FrameLayout(activity), levels.getCurrentItem());
            // The banner must read "(2/": the two 30-minute calls count and the 29-minute one does
            // not. The banner text is the assertion message, so a failure shows what was
            // displayed.
            assertTrue(text(page, R.id.task_banner_text_2), text(page, R.id.task_banner_text_2).contains(" min (2/"));
        } finally {
            controller.destroy();
        }
    }
}
