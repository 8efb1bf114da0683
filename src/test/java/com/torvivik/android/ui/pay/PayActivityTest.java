/*
 * Opens PayActivity for a signed-in user and waits, through ServerSession.await, for the gem pay
 * fragment to appear with the server's packs in its adapter. A buy is made by calling the
 * fragment's own onItemClick. The test then checks the started WebViewActivity against the order
 * the server recorded for the user's uid, and that the user's gem count is unchanged.
 */
package com.torvivik.android.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.ui.pay.gemfragment.GemPayFragment2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gem shop against the app server replacement: the server's web pay channel lists the
 * server's gem packs (the store channel stays hidden without the store's SDK), and buying one
 * creates a server order and opens its pay page, while the gems only come with a paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    /**
     * Returns the first GemPayFragment2 that already has a view, and null before then, so it can
     * be polled inside await.
     */
    private static GemPayFragment2 payPage(PayActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GemPayFragment2 && fragment.getView() != null) {
                return (GemPayFragment2) fragment;
            }
        }
        return null;
    }

    /**
     * Reads the packs straight from the adapter's data list, which tracks what was loaded rather
     * than what is drawn.
     */
    @SuppressWarnings("unchecked")
    private static List<InBuyResponse> packs(GemPayFragment2 page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<InBuyResponse, ?>) list.getAdapter()).getData();
    }

    @Test
    public void webChannelListsServerPacksAndBuyingOpensAnUnpaidOrder() throws Exception {
        ServerSession session = ServerSession.signIn("5550301");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();

        // The pay page is found afresh on each poll, because it may not exist when polling starts;
        // three is the pack count this user is expected to see.
        ServerSession.await(() -> payPage(activity) != null && packs(payPage(activity)).size() == 3);
        GemPayFragment2 page = payPage(activity);
        assertEquals("gems_100", packs(page).get(0).getPlatformProductId());
        // Exactly one GemPayFragment2 means only one pay channel was added.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GemPayFragment2).count());

        // The fragment itself handles the item click; adapter and view are passed as null, so only
        // the position matters.
        page.onItemClick(null, null, 0);
        Intent[] opened = new Intent[1];
        // Kept once seen, since getNextStartedActivity returns each started intent only once.
        ServerSession.await(() -> opened[0] != null || (opened[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        String url = opened[0].getStringExtra("url");
        assertNotNull(url);

        // The uid comes from the server's user record so the order lookup goes by the server's own
        // key.
        long uid = session.refreshUser().get("uid").getAsLong();
        List<String> orders = session.server.orderNumbers(uid);
        assertEquals(1, orders.size());
        // A single server order whose number ends the pay URL shows the tap created that order.
        assertTrue(url.endsWith("pay/" + orders.get(0)));
        assertEquals(0, session.refreshUser().get("gems").getAsInt());
    }
}
