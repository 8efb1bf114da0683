/*
 * Opens SubscriptionActivity twice for one user: first with no gems, then after a gem order is
 * marked paid on the server. openAndPickFirstProduct waits for the gems-channel fragment to list
 * three products, checks the first id and the yearly saving, and selects the first product through
 * the adapter's click listener. After each buy tap the test checks the screen's reaction and the
 * user's vipStatus and gems as the server reports them.
 */
package com.torvivik.android.ui.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.SubscriptionProduct;
import com.torvivik.android.ui.subscription.fragment.SubscriptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The VIP screen against the app server replacement: the gems channel lists the server's VIP
 * products; buying one with too few gems is refused by the server (1003) and offers coins, and
 * after a paid gem order the same purchase makes the user VIP, charged on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    /**
     * Picks the SubscriptionFragment whose getFromType() is 10 and whose view exists; null before
     * then, so await can poll it.
     */
    private static SubscriptionFragment gemsPage(SubscriptionActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubscriptionFragment && ((SubscriptionFragment) fragment).getFromType() == 10
                    && fragment.getView() != null) {
                return (SubscriptionFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Returns the adapter itself, so callers can both read its data and fire its click listener.
     */
    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<SubscriptionProduct, ?> products(SubscriptionFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        return (BaseQuickAdapter<SubscriptionProduct, ?>) list.getAdapter();
    }

    /**
     * Builds a new activity on each call, so the second buy runs against freshly loaded products.
     */
    private static SubscriptionActivity openAndPickFirstProduct() throws InterruptedException {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        ServerSession.await(() -> gemsPage(activity) != null && products(gemsPage(activity)).getData().size() == 3);
        BaseQuickAdapter<SubscriptionProduct, ?> adapter = products(gemsPage(activity));
        assertEquals("vip_1m", adapter.getData().get(0).getPlatformProductId());
        // $79.99 a year against $9.99 a month saves 33.27 %
        assertEquals("33%", adapter.getData().get(2).getSave());
        // Row 0 is clicked through the listener with a null view; the fragment then holds the
        // selection the buy button uses.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        assertNotNull(gemsPage(activity).getSelectedProduct());
        return activity;
    }

    @Test
    public void vipForGemsIsRefusedWithoutGemsAndGrantedAfterAPaidGemOrder() throws Exception {
        ServerSession session = ServerSession.signIn("5550302");

        SubscriptionActivity poor = openAndPickFirstProduct();
        poor.findViewById(R.id.buy_button).performClick();
        // The refusal dialog is matched by class simple name, MessageDialog.
        ServerSession.await(() -> poor.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("MessageDialog")));
        // The screen stays open after a refused buy.
        assertFalse(poor.isFinishing());
        assertEquals(0, session.refreshUser().get("vipStatus").getAsInt());

        String orderNo = session.call("pCreateOrder", "productId", "3", "checkCode", "gems_1200")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(session.server.markOrderPaid(orderNo));
        // Marking the order paid credits its 1200 gems.
        assertEquals(1200, session.refreshUser().get("gems").getAsInt());

        SubscriptionActivity rich = openAndPickFirstProduct();
        rich.findViewById(R.id.buy_button).performClick();
        // A successful buy finishes the screen.
        ServerSession.await(rich::isFinishing);
        assertEquals(1, session.refreshUser().get("vipStatus").getAsInt());
        // 1200 gems before and 300 after means the first VIP product was charged 900 gems on the
        // server.
        assertEquals(300, session.refreshUser().get("gems").getAsInt());
    }
}
