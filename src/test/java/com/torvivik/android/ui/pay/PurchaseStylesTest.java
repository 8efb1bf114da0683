/*
 * Opens every style of three purchase screens picked by a remote setting. remoteSetting sets a
 * value on the shared AppServer, has the app fetch its config, then restores the server's old
 * value, so the app keeps the new value while the server is left as it was. everyStyle loops over
 * a style range, builds the app's intent, checks that it targets one screen class and carries the
 * style, launches that screen and polls its window with shows until the channel label and price
 * appear.
 */
package com.torvivik.android.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity2;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.ui.wallets.WalletsActivity2;
import com.torvivik.server.AppServer;

import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each style of the gem shop, the wallet and the VIP screen that the operator picks by a remote
 * setting opens from the intent the app builds and shows its pay channel, the server's products
 * and (VIP) its buy button.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStylesTest {

    /** The operator's remote setting, stored as Home fetches the config. */
    private static void remoteSetting(String key, int value) throws Exception {
        // setRemoteSetting returns the value it replaced, which the finally block writes back.
        Object before = AppServer.shared().setRemoteSetting(key, value);
        try {
            ServerSession.fetchConfig();
        } finally {
            AppServer.shared().setRemoteSetting(key, before);
        }
    }

    /**
     * Searches depth-first for a TextView with exactly this text, counting it only if it is shown
     * and laid out with a width above zero; a hidden match does not stop the search of its
     * siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() && view.getWidth() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Opens every style of a screen from the app's intent; each shows the channel and the price. */
    @SuppressWarnings("unchecked")
    private static void everyStyle(String setting, int first, int last, Class<? extends Activity> screen,
                                   Function<Context, Intent> appIntent, String price) throws Exception {
        // All styles run under one signed-in user.
        ServerSession.signIn("5552001");
        // Set to 0 for the whole loop and put back to 1 in the finally block.
        remoteSetting("gem_buy_first_charge_discount_window_switch", 0);
        try {
            // The range is inclusive at both ends, e.g. 1 to 6 opens six wallet styles.
            for (int style = first; style <= last; style++) {
                remoteSetting(setting, style);
                Intent intent = appIntent.apply(RuntimeEnvironment.getApplication());
                assertEquals(screen.getName(), intent.getComponent().getClassName());
                // The style reaches the screen as the intent_style extra; -1 is returned only if
                // the extra is missing.
                assertEquals(style, intent.getIntExtra("intent_style", -1));
                // The raw cast is needed because buildActivity wants a Class of a concrete
                // Activity type.
                View window = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get()
                        .getWindow().getDecorView();
                ServerSession.await(() -> shows(window, "Card") && shows(window, price));
                // Only the VIP screen has a buy button to check.
                if (screen == SubscriptionActivity2.class) {
                    assertTrue(window.findViewById(R.id.btn_buy_container).isShown());
                }
            }
        } finally {
            // Set back to 0 here, after the loop.
            remoteSetting(setting, 0);
            remoteSetting("gem_buy_first_charge_discount_window_switch", 1);
        }
    }

    @Test
    public void everyGemShopStyleShowsTheServerPacks() throws Exception {
        // Styles 0 to 3 of the gem shop all open PayActivity2.
        everyStyle("pay_style", 0, 3, PayActivity2.class, PayActivity::createIntent, "$0.99");
    }

    @Test
    public void everyWalletStyleShowsTheServerPacks() throws Exception {
        // Styles 1 to 6 of the wallet all open WalletsActivity2.
        everyStyle("wallets_style", 1, 6, WalletsActivity2.class, WalletsActivity::createIntent, "$0.99");
    }

    @Test
    public void everyVipStyleShowsTheProductsAndTheBuyButton() throws Exception {
        // Styles 1 to 3 of the VIP screen all open SubscriptionActivity2, priced from $9.99.
        everyStyle("subscription_style", 1, 3, SubscriptionActivity2.class, SubscriptionActivity::createIntent, "$9.99");
    }
}
