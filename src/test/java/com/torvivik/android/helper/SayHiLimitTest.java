/*
 * Each case stores a user, sets the server's remote say-hi limit only for one config fetch, and
 * pre-counts the say-hi's sent today. It then calls SayHiLimit.checkDailyLimit with a freshly
 * set-up activity. A false result must come with PayKeepDialog in that activity's fragment
 * manager, and the dialog's confirm button must open SubscriptionActivity. A complete profile, or
 * a limit of 0, lets sending go on.
 */
package com.torvivik.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.dialog.PayKeepDialog;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The daily say-hi cap: a capped user who has said hi as often as the limit allows gets the
 * pay-keep dialog and may not send, and its Get VIP opens the subscription page; below the
 * limit, or without a cap, sending goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class SayHiLimitTest {

    /** The user, the remote config's daily limit (as Home fetches it) and the say-hi's sent today. */
    private static FragmentManager given(String user, long limit, int sentToday) throws Exception {
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(user, UserInfo.class));
        // setRemoteSetting returns the previous value, and finally puts it back, so the shared
        // server does not carry this limit into other tests; the app keeps the limit it fetched in
        // its stored config.
        Object limitBefore = AppServer.shared().setRemoteSetting("SayHi_upper_limit_frequency", limit);
        try {
            ServerSession.fetchConfig();
        } finally {
            AppServer.shared().setRemoteSetting("SayHi_upper_limit_frequency", limitBefore);
        }
        // DevicePrefs is a singleton whose counter carries over from earlier cases, so the counter
        // is reset first and the loop then raises it to exactly sentToday.
        DevicePrefs.getInstance().resetSayHiFrequencyToday();
        for (int i = 0; i < sentToday; i++) {
            DevicePrefs.getInstance().increaseSayHiFrequencyToday();
        }
        // checkDailyLimit takes no host, and the test expects the dialog in this newly set-up
        // activity's fragment manager.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
    }

    private static boolean payKeepShown(FragmentManager fm) {
        // Idling lets a pending fragment transaction commit before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        return fm.getFragments().stream().anyMatch(f -> f instanceof PayKeepDialog);
    }

    @Test
    public void reachingTheLimitShowsPayKeepInsteadOfSending() throws Exception {
        // With a limit of 10 and 10 already sent, the count has reached the limit, so the check
        // returns false.
        FragmentManager fm = given("{vipType:1,profileStatus:0}", 10, 10);
        assertFalse(SayHiLimit.checkDailyLimit());
        assertTrue(payKeepShown(fm));

        fm.getFragments().get(0).getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void belowTheLimitSendingGoesOn() throws Exception {
        // With 9 of 10 sent, one more is allowed, so the check passes and no dialog appears.
        FragmentManager fm = given("{vipType:1,profileStatus:0}", 10, 9);
        assertTrue(SayHiLimit.checkDailyLimit());
        assertFalse(payKeepShown(fm));
    }

    @Test
    public void completeProfileOrNoLimitIsNotCapped() throws Exception {
        // profileStatus 1 lifts the cap even at 10 of 10, and in the next call a limit of 0 lifts
        // it for an incomplete profile.
        given("{vipType:1,profileStatus:1}", 10, 10);
        assertTrue(SayHiLimit.checkDailyLimit());
        given("{vipType:1,profileStatus:0}", 0, 10);
        assertTrue(SayHiLimit.checkDailyLimit());
    }
}
