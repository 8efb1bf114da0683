/*
 * Drives the wallet screen through one gem-to-diamond exchange and checks the result on the server
 * and on screen. The test opens WalletsActivity and waits until its exchange page has loaded
 * exactly two exchanges. It then creates an order and marks it paid on the server. Next it taps
 * the first exchange and confirms the dialog. Finally it polls the user's balances and the page
 * header until they settle. The fragment, its list adapter and the dialog all appear
 * asynchronously, so each helper is meant to be called inside ServerSession.await polling.
 */
package com.torvivik.android.ui.wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.WalletData;
import com.torvivik.android.ui.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallet's exchange tab against the app server replacement: it lists the server's gem to
 * diamond exchanges, and a confirmed exchange moves the gems (from a paid order) into diamonds on
 * the server, and the header then shows the diamonds the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletsActivityTest {

    /**
     * Returns null until an ExchangeWalletFragment is attached and has created its view, so
     * callers poll it rather than call it once.
     */
    private static ExchangeWalletFragment exchangePage(WalletsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ExchangeWalletFragment && fragment.getView() != null) {
                return (ExchangeWalletFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The cast is unchecked because RecyclerView.getAdapter is untyped. It assumes the exchange
     * list is backed by a BaseQuickAdapter of WalletData; any other adapter throws
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<WalletData, ?> exchanges(ExchangeWalletFragment page) {
        RecyclerView grid = page.getView().findViewById(R.id.exchange_list);
        return (BaseQuickAdapter<WalletData, ?>) grid.getAdapter();
    }

    /** Taps the exchange at the position and confirms it in the dialog. */
    private static void exchange(ExchangeWalletFragment page, int position) throws InterruptedException {
        // Calls the fragment's item-click handler directly with a null view, so the handler may
        // only use the adapter and the position.
        page.onItemClick(exchanges(page), null, position);
        // The confirmation is a child fragment that may commit after the click returns, so the
        // test waits until one has a view before looking for its button.
        ServerSession.await(() -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MessageDialog && f.getView() != null));
        // Every visible MessageDialog gets its R.id.u button clicked, so a second dialog would
        // also be confirmed.
        for (Fragment dialog : page.getChildFragmentManager().getFragments()) {
            if (dialog instanceof MessageDialog && dialog.getView() != null) {
                View ok = dialog.getView().findViewById(R.id.u);
                ok.performClick();
            }
        }
    }

    @Test
    public void confirmedExchangeIsChargedOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5550308");
        // The boolean intent_type extra is set to true. The rest of the test relies on the
        // exchange page then being among the activity's fragments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletsActivity.class)
                .putExtra("intent_type", true);
        WalletsActivity activity = Robolectric.buildActivity(WalletsActivity.class, intent).setup().get();
        // The && short-circuit keeps exchanges() from seeing a null page, and the size check waits
        // until the server's list has fully arrived.
        ServerSession.await(() -> exchangePage(activity) != null && exchanges(exchangePage(activity)).getData().size() == 2);
        ExchangeWalletFragment page = exchangePage(activity);
        // Position 0 is the exchange tapped below, so its redeem type is pinned here.
        assertEquals(1, exchanges(page).getData().get(0).getReedemType());

        // The order is created and then marked paid directly on the server, so the gems are on the
        // account before the exchange is tapped.
        String orderNo = session.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(session.server.markOrderPaid(orderNo));
        exchange(page, 0);
        // refreshUser can throw while the exchange is still in flight, so an exception counts as
        // not yet and polling continues.
        ServerSession.await(() -> {
            try {
                return session.refreshUser().get("gems").getAsInt() == 90;
            } catch (Exception e) {
                return false;
            }
        });
        // The diamond balance is read only once, right after gems reach 90, so the test expects
        // both balances to change together.
        assertEquals(100, session.refreshUser().get("giftResBalance").getAsInt());
        // the header shows the diamonds that the exchange brought, not the gems
        android.widget.TextView header = page.getView().findViewById(R.id.diamonds_count_text);
        // The header is updated after the server answers, so its text is polled.
        ServerSession.await(() -> header.getText().toString().equals("100"));
    }
}
