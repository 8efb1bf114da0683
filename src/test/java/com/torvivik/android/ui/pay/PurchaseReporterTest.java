package com.torvivik.android.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.torvivik.android.ServerSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A store purchase of gems: one that the store hands the app is not taken as paid (the store can't
 * be reached to consume it, and no key of the app passes its signature check), and a reported
 * purchase only becomes an unpaid order on the server, so no gems come without a paid order.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseReporterTest {

    private final List<PurchaseEvent> events = new ArrayList<>();

    @Subscribe
    public void onPurchase(PurchaseEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void storePurchaseIsNotTakenAsPaidAndAReportedOneStaysUnpaid() throws Exception {
        ServerSession session = ServerSession.signIn("5550303");
        EventBus.getDefault().register(this);
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.3301\",\"packageName\":\"com.torvivik.android\","
                + "\"productId\":\"gems_100\",\"purchaseTime\":1,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-3301\",\"acknowledged\":false}", "c2lnbmF0dXJl");

        BillingManager.getInstance(RuntimeEnvironment.getApplication()).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, events.size());

        long uid = session.refreshUser().get("uid").getAsLong();
        PurchaseReporter.reportPurchase(purchase);
        ServerSession.await(() -> session.server.orderNumbers(uid).size() == 1);
        assertEquals(0, session.refreshUser().get("gems").getAsInt());
    }
}
