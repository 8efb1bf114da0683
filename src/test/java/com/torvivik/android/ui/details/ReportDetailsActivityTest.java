/*
 * Signs up one user, signs in as a second user, and opens the report screen with the first user's
 * id under USER_ID. The test types a report and taps submit. It passes once an ImageTipDialog
 * fragment appears and makes no other assert.
 */
package com.torvivik.android.ui.details;

import android.content.Intent;
import android.widget.EditText;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.widget.ImageTipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A written report about another user is accepted by the server and confirmed to the reporter. */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailsActivityTest {

    @Test
    public void acceptedReportShowsTheConfirmation() throws Exception {
        // The reported user's uid is read before the second sign-in replaces the session.
        long reported = ServerSession.signIn("5551312").refreshUser().get("uid").getAsLong();
        ServerSession.signIn("5551313");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailsActivity.class)
                .putExtra("USER_ID", reported);
        ReportDetailsActivity activity = Robolectric.buildActivity(ReportDetailsActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_content)).setText("Asked me for money");
        activity.findViewById(R.id.tv_submit).performClick();

        // The wait is the test's only check: the dialog fragment appearing is taken as the
        // confirmation.
        ServerSession.await(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ImageTipDialog));
    }
}
