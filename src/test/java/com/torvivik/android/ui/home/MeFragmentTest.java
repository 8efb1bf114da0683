/*
 * Drives the Me tab in a bare Robolectric activity against a ServerSession and checks what the tab
 * shows once the server's data has reached it. Each test signs in, changes server-side state
 * through session calls or the stored config, then attaches a fresh MeFragment with commitNow so
 * that its view exists at once. Values that arrive after the fragment starts are checked by
 * waiting on a condition with ServerSession.await rather than by asserting straight away. The text
 * helper reads a TextView's text from the fragment's view by id.
 */
package com.torvivik.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.ConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab against the app server replacement: it shows the signed-in user's name and gem
 * balance as the server holds them, not as the app last stored them, and the level line.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void showsTheServersNameAndBalance() throws Exception {
        ServerSession session = ServerSession.signIn("5550413");
        // The name is set on the server before the tab exists, so a later match can only come from
        // the server's copy.
        session.call("updateInfo", "firstName", "Mira");
        // Paying for a product raises the balance, and reading it back from userInfo makes the
        // expected text exactly the server's string rather than a number worked out from the
        // product.
        String orderNo = session.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(session.server.markOrderPaid(orderNo));
        String balance = session.call("userInfo").getAsJsonObject("result").get("balance").getAsString();
        // A zero balance could match a tab that never loaded, so the check on the tab only means
        // something with a non-zero balance.
        assertTrue(!"0".equals(balance));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null from here on.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();

        ServerSession.await(() -> "Mira".contentEquals(text(me, R.id.nickname_text)));
        ServerSession.await(() -> balance.contentEquals(text(me, R.id.wallet_balance_text)));
    }

    /** A load with the server's config draws the level line with its icon and shows no error. */
    @Test
    public void levelLineHasItsIconAndTheLoadNoError() throws Exception {
        ServerSession.signIn("5551403");
        // The config is fetched before the fragment is created, so the tab reads the server's
        // config when it starts.
        ServerSession.fetchConfig();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();

        TextView level = me.getView().findViewById(R.id.level_text);
        // Index 2 of getCompoundDrawables is the right-hand drawable; the icon appearing there is
        // what the test waits for, and only after it are the text and the toast count checked.
        ServerSession.await(() -> level.getCompoundDrawables()[2] != null);
        assertEquals("Lv.0", level.getText().toString());
        // No toast having been shown is taken as the load reporting no error.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A config level type without an icon (1) shows the user and a level line with no icon, and no error. */
    @Test
    public void levelTypeWithoutAnIconShowsTheUserAndAPlainLevelLine() throws Exception {
        ServerSession session = ServerSession.signIn("5551417");
        session.call("updateInfo", "firstName", "Tove");
        ServerSession.fetchConfig();
        // The served config is kept so the finally block can put it back.
        ConfigData served = DevicePrefs.getInstance().getConfigInfo();
        // Round-tripping through a Gson tree changes only levelType and keeps every other field at
        // the server's value.
        JsonObject config = new Gson().toJsonTree(served).getAsJsonObject();
        config.addProperty("levelType", 1);
        DevicePrefs.getInstance().setConfigInfo(new Gson().fromJson(config, ConfigData.class));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MeFragment me = new MeFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();

            // With no icon to wait for, the name appearing is what marks the load as done before
            // the level line is checked.
            ServerSession.await(() -> "Tove".contentEquals(text(me, R.id.nickname_text)));
            TextView level = me.getView().findViewById(R.id.level_text);
            assertEquals("Lv.0", level.getText().toString());
            assertNull(level.getCompoundDrawables()[2]);
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            // Restoring the served config in finally keeps the edited config out of later tests
            // that read DevicePrefs, even when an assertion fails.
            DevicePrefs.getInstance().setConfigInfo(served);
        }
    }

    /**
     * Assumes the fragment's view exists and that the id names a TextView; otherwise this throws.
     */
    private static CharSequence text(MeFragment me, int id) {
        return ((TextView) me.getView().findViewById(id)).getText();
    }
}
