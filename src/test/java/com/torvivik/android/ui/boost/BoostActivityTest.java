package com.torvivik.android.ui.boost;

import static org.junit.Assert.assertEquals;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Profile boost against the app server replacement: the boost screen turns the user's boost on
 * on the server, and the cancel screen turns it off again.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    @Test
    public void boostTurnsOnAndCancelTurnsOffOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5550304");

        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        boost.findViewById(R.id.boost_button).performClick();
        ServerSession.await(boost::isFinishing);
        assertEquals(1, session.refreshUser().get("supportBoost").getAsInt());

        BoostCancelActivity cancel = Robolectric.buildActivity(BoostCancelActivity.class).setup().get();
        cancel.findViewById(R.id.cancel_button).performClick();
        ServerSession.await(cancel::isFinishing);
        assertEquals(0, session.refreshUser().get("supportBoost").getAsInt());
    }
}
