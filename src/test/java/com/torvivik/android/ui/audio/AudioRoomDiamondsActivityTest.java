/*
 * Checks one gem-for-diamond exchange from start to finish. The test buys gems, reads the user's
 * diamond balance from the server as a baseline and opens the exchange screen from the intent its
 * start method fires. It then waits for the screen to show 100 gems, that baseline and two
 * packages. Next it taps the first package and confirms in the dialog that appears. The test
 * passes only when both the screen and a fresh server read show 90 gems and the baseline plus 100
 * diamonds.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.buyGems;

import android.app.Application;
import android.content.Intent;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Exchanging gems for diamonds from the room's exchange screen against the app server
 * replacement: confirming a package moves the balances on the server and the screen shows both
 * new balances.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomDiamondsActivityTest {

    @Test
    public void exchangePackageMovesBalances() throws Exception {
        ServerSession user = ServerSession.signIn("5550693");
        buyGems(user);
        // The diamond balance is read from the server after the purchase, so the later checks are
        // relative to this value rather than a fixed number.
        int coins = user.refreshUser().get("giftResBalance").getAsInt();
        Application app = RuntimeEnvironment.getApplication();
        AudioRoomDiamondsActivity.start(app);
        // start only records the intent under Robolectric, so the intent is taken from the
        // application's shadow and the activity is built from it by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();

        ActivityController<AudioRoomDiamondsActivity> screen =
                Robolectric.buildActivity(AudioRoomDiamondsActivity.class, intent).setup();
        AudioRoomDiamondsActivity activity = screen.get();
        TextView diamonds = activity.findViewById(R.id.tv_diamonds);
        TextView gems = activity.findViewById(R.id.tv_gems);
        RecyclerView packages = activity.findViewById(R.id.recycler_view);
        // The screen loads its balances and packages asynchronously. The poll waits for all three,
        // so the tap below hits a populated list.
        ServerSession.await(() -> "100".contentEquals(gems.getText())
                && String.valueOf(coins).contentEquals(diamonds.getText())
                && ((BaseQuickAdapter<?, ?>) packages.getAdapter()).getData().size() == 2);
        // The list must be measured and laid out before findViewHolderForAdapterPosition can
        // return a holder; without this the click below would hit null.
        packages.measure(0, 0);
        packages.layout(0, 0, 1080, 1920);
        packages.findViewHolderForAdapterPosition(0).itemView.performClick(); // 10 for 100
        // The dialog's view exists only after its fragment transaction runs, so the poll waits for
        // confirm to find it.
        ServerSession.await(() -> confirm(activity) != null);
        confirm(activity).getView().findViewById(R.id.u).performClick();

        // Expected values traced from the package: 100 gems minus 10 leaves 90, and the baseline
        // diamonds grow by 100.
        ServerSession.await(() -> "90".contentEquals(gems.getText())
                && String.valueOf(coins + 100).contentEquals(diamonds.getText()));
        // Re-reads the user so the balances are checked on the server and not only on screen.
        JsonObject server = user.refreshUser();
        assertEquals(90, server.get("gems").getAsInt());
        assertEquals(coins + 100, server.get("giftResBalance").getAsInt());
        screen.pause().stop().destroy();
    }

    /**
     * Returns the first ConfirmDialog in the activity's fragments that already has a view, or
     * null, so it can serve as an await condition.
     */
    private static ConfirmDialog confirm(AudioRoomDiamondsActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog && fragment.getView() != null) {
                return (ConfirmDialog) fragment;
            }
        }
        return null;
    }
}
