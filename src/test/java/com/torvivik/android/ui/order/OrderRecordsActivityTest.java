/*
 * Drives the order records screen with real server calls: each test signs in, creates orders
 * through pCreateOrder (marking some paid directly on the server), then builds
 * OrderRecordsActivity and polls its RecyclerView adapter with ServerSession.await until the load
 * lands. Taps are made by calling the adapter's item-click listener. Results are read back from
 * the next activity Robolectric recorded, from ShadowToast's count and from the user's server
 * state via refreshUser. Rows exist only after an explicit measure and layout, which the status
 * helper depends on.
 */
package com.torvivik.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.model.response.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Order records against the app server replacement: the user's unpaid web order is listed, and
 * tapping it asks the server for its pay link and opens that page; the order stays unpaid. Each
 * order shows the state the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void unpaidWebOrderIsListedAndRepayOpensItsPayPage() throws Exception {
        ServerSession session = ServerSession.signIn("5550307");
        String orderNo = session.call("pCreateOrder", "productId", "2", "checkCode", "gems_550")
                .getAsJsonObject("result").get("orderNo").getAsString();

        OrderRecordsActivity activity = Robolectric.buildActivity(OrderRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<Order, ?> adapter = (BaseQuickAdapter<Order, ?>) list.getAdapter();
        // The list loads asynchronously, so the test waits for exactly the one order it created
        // before reading row 0.
        ServerSession.await(() -> adapter.getData().size() == 1);
        // String.valueOf compares the text form whatever type getOrderNo returns, so it matches
        // the string the server gave back.
        assertEquals(orderNo, String.valueOf(adapter.getData().get(0).getOrderNo()));

        // The row view is passed as null, so the click is driven without a laid-out row; a handler
        // that read its view argument would throw here.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent[] opened = new Intent[1];
        // getNextStartedActivity hands each intent out once, so the first non-null one is kept in
        // the array and the left-hand check stops later polls from replacing it with null.
        ServerSession.await(() -> opened[0] != null || (opened[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        // The URL's tail ties the opened page to this order, not just to any pay page.
        assertTrue(opened[0].getStringExtra("url").endsWith("pay/" + orderNo));
        // Opening the pay page credits nothing: gems are still 0 because the order is unpaid.
        assertEquals(0, session.refreshUser().get("gems").getAsInt());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void repayOfAnOrderPaidMeanwhileSaysThereIsNoPayLink() throws Exception {
        ServerSession session = ServerSession.signIn("5557801");
        String orderNo = session.call("pCreateOrder", "productId", "2", "checkCode", "gems_550")
                .getAsJsonObject("result").get("orderNo").getAsString();
        OrderRecordsActivity activity = Robolectric.buildActivity(OrderRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<Order, ?> adapter = (BaseQuickAdapter<Order, ?>) list.getAdapter();
        ServerSession.await(() -> adapter.getData().size() == 1);
        // paid on another device while the list still shows it unpaid: the server refuses the repay
        assertTrue(session.server.markOrderPaid(orderNo));
        // Counting toasts before the tap lets the wait below notice a new toast rather than one
        // shown earlier.
        int toasts = ShadowToast.shownToastCount();

        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        ServerSession.await(() -> ShadowToast.shownToastCount() > toasts);
        // The message is read from the R.id.content TextView inside the toast's own view.
        assertEquals(activity.getString(R.string.failed_to_get_pay_link),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString());
        // A refused repay starts no activity, so no web page opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void eachOrderShowsTheServersStatus() throws Exception {
        ServerSession session = ServerSession.signIn("5557505");
        String paid = session.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        session.call("pCreateOrder", "productId", "2", "checkCode", "gems_550");
        // The product 1 order is paid and the product 2 order stays unpaid, giving one row of each
        // state.
        assertTrue(session.server.markOrderPaid(paid));

        OrderRecordsActivity activity = Robolectric.buildActivity(OrderRecordsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        ServerSession.await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        // Without an explicit measure and layout the RecyclerView creates no view holders, and
        // status() would get null for every position.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // newest first: the unpaid order, then the paid one
        assertEquals(activity.getString(R.string.wait_to_payed), status(list, 0));
        assertEquals(activity.getString(R.string.payed), status(list, 1));
        // laying the list out asks for the next page, which is empty: the list ends under the orders
        ServerSession.await(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).isLoading());
        // A second layout after loading ends binds the end-of-list view, which the visibility
        // check reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyview_tv).getVisibility());
    }

    /**
     * Reads the status text of a bound row; it throws NullPointerException if that position has
     * not been laid out.
     */
    private static String status(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.status_view))
                .getText().toString();
    }
}
