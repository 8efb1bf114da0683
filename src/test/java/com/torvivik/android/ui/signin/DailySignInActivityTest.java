/*
 * Opens the daily sign-in screen and reaches its check-in page and tasks tab through the
 * activity's fragment manager, polling with ServerSession.await because each page loads its data
 * from the server. After the check-in tap the test waits for day one to flip to signed and for the
 * reward dialog to attach to the page's child fragment manager. It then reads the check-in config
 * back from the server, turns the second card over and matches its text to the first reward the
 * server lists.
 */
package com.torvivik.android.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.signin.reward.SignInRewardBean;
import com.torvivik.android.ui.signin.view.SignInCheckInFragment;
import com.torvivik.android.ui.signin.view.SignInRewardFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Daily sign-in against the app server replacement: the calendar shows the server's seven days,
 * none signed; checking in records the day on the server, marks the first day signed and opens
 * the three-card reward dialog, where the picked card turns over to the server's reward.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySignInActivityTest {

    /**
     * Returns the check-in fragment only once it has a view, and null before, so await can poll
     * it.
     */
    private static SignInCheckInFragment checkInPage(DailySignInActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SignInCheckInFragment && fragment.getView() != null) {
                return (SignInCheckInFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Reads the calendar's days from the adapter's data list.
     */
    @SuppressWarnings("unchecked")
    private static List<SignInRewardBean> days(SignInCheckInFragment page) {
        RecyclerView calendar = page.getView().findViewById(R.id.recycler_view);
        return ((BaseQuickAdapter<SignInRewardBean, ?>) calendar.getAdapter()).getData();
    }

    @Test
    public void checkInIsRecordedAndThePickedCardShowsTheReward() throws Exception {
        ServerSession session = ServerSession.signIn("5550306");
        DailySignInActivity activity = Robolectric.buildActivity(DailySignInActivity.class).setup().get();

        ServerSession.await(() -> checkInPage(activity) != null && days(checkInPage(activity)).size() == 7);
        SignInCheckInFragment page = checkInPage(activity);
        // A fresh day one is not yet signed.
        assertFalse(days(page).get(0).isSign());
        // the tasks tab counts the days checked in: none yet
        View tasks = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SignInRewardFragment).findFirst().get().getView();
        TextView total = tasks.findViewById(R.id.tv_sign_in_total);
        // The total is empty until the tasks tab has loaded, so the test waits for any text first.
        ServerSession.await(() -> total.length() > 0);
        // The expected text is built from the same format string with "0" as its argument.
        assertEquals(activity.getString(R.string.check_in_total, "0"), total.getText().toString());

        page.getView().findViewById(R.id.tv_check_in).performClick();
        ServerSession.await(() -> days(page).get(0).isSign());
        // One check-in signs only the first day.
        assertFalse(days(page).get(1).isSign());
        // The reward dialog belongs to the page's child fragment manager, not the activity's.
        ServerSession.await(() -> page.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DailySignInDialog && f.getView() != null));

        JsonObject config = session.call("requestCheckInConfig").getAsJsonObject("result");
        assertTrue(config.get("checkedIn").getAsBoolean());
        // The server now counts one signed day and marks today checked in.
        assertEquals(1, config.get("signedDays").getAsInt());

        View dialog = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DailySignInDialog).findFirst().get().getView();
        // The reward view is found before the tap so its text can be polled afterward.
        TextView reward = dialog.findViewById(R.id.tv_reward_second);
        dialog.findViewById(R.id.card_second).performClick();
        // The picked card should show the first reward in the server's list, the one for day one.
        String award = config.getAsJsonArray("rewards").get(0).getAsJsonObject().get("award").getAsString();
        ServerSession.await(() -> award.contentEquals(reward.getText()));
        // The flip animation view must be laid out with a left edge above zero, showing the card
        // animation ran.
        ServerSession.await(() -> dialog.findViewById(R.id.svga_card_flip).getLeft() > 0);
        // The card that was not picked shows no reward text.
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_reward_first)).getText().toString());
    }
}
