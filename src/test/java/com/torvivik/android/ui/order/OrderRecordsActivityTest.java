package com.torvivik.android.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/**
 * Order records against the app server replacement: the user's unpaid web order is listed, and
 * tapping it asks the server for its pay link and opens that page; the order stays unpaid.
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
        ServerSession.await(() -> adapter.getData().size() == 1);
        assertEquals(orderNo, String.valueOf(adapter.getData().get(0).getOrderNo()));

        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent[] opened = new Intent[1];
        ServerSession.await(() -> opened[0] != null || (opened[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getStringExtra("url").endsWith("pay/" + orderNo));
        assertEquals(0, session.refreshUser().get("gems").getAsInt());
    }
}
