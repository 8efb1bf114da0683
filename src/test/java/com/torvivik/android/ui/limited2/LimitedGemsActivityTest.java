/*
 * Checks the first-charge limited offer screen against the app's server session: the offer loads
 * from the server and is shown with its price and the store channel. Buying on that channel makes
 * no order and opens nothing. After a web channel is chosen over the event bus, buying creates one
 * server order and opens the web pay page for it. The test also checks that the user's gem balance
 * is still zero afterwards.
 */
package com.torvivik.android.ui.limited2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.base.common.web.WebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-charge limited offer against the app server replacement: it shows the server's
 * offer; with the store channel (not reachable here) buying makes no order, and after switching
 * to the web channel it creates an unpaid server order and opens its pay page.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitedGemsActivityTest {

    @Test
    public void offerIsShownAndOnlyTheWebChannelCreatesAnOrder() throws Exception {
        ServerSession session = ServerSession.signIn("5550310");
        // The uid comes from the server's user record, so the order lookups below count orders for
        // this signed-in account.
        long uid = session.refreshUser().get("uid").getAsLong();
        LimitedGemsActivity activity = Robolectric.buildActivity(LimitedGemsActivity.class).setup().get();
        TextView gems = activity.findViewById(R.id.tv_gem_count);
        // The gem count reads "100" only once the offer has loaded, so the price and channel
        // checks that follow do not race the load.
        ServerSession.await(() -> "100".contentEquals(gems.getText()));
        assertEquals("$0.99", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("Google Play", ((TextView) activity.findViewById(R.id.tv_pay_name)).getText().toString());

        activity.findViewById(R.id.tv_buy).performClick();
        // This condition is already true, so no state is awaited; the next two lines assert that
        // the click started no activity and made no server order.
        ServerSession.await(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, session.server.orderNumbers(uid).size());

        // The activity hears about a channel choice through the default EventBus; the label change
        // awaited next shows the event was handled before buy is pressed again.
        EventBus.getDefault().post(new PaymentSelectedEvent(2, "Card"));
        TextView channel = activity.findViewById(R.id.tv_pay_name);
        ServerSession.await(() -> "Card".contentEquals(channel.getText()));
        activity.findViewById(R.id.tv_buy).performClick();
        // A one-slot array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes the intent it returns, so once a poll succeeds the short-circuit stops it from
        // being read again and lost.
        Intent[] opened = new Intent[1];
        ServerSession.await(() -> opened[0] != null || (opened[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        List<String> orders = session.server.orderNumbers(uid);
        assertEquals(1, orders.size());
        // The pay URL ends in the order number the server just made, which ties the opened page to
        // that one order.
        assertTrue(opened[0].getStringExtra("url").endsWith("pay/" + orders.get(0)));
        // The order is created but never marked paid, so the gem balance stays at zero.
        assertEquals(0, session.refreshUser().get("gems").getAsInt());
    }
}
