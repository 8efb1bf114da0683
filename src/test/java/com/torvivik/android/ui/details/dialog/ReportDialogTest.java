/*
 * Opens another user's profile, taps the more menu, taps the report button in PullBlackDialog,
 * then taps the spam reason in ReportDialog. The shown helper idles the main looper before looking
 * up a fragment by class, so each step sees the transaction that the previous tap queued. The test
 * passes when the report dialog is gone, the reported toast has been shown and the menu dialog has
 * closed too. The controller is destroyed in finally, so the activity is closed even when an
 * assert fails.
 */
package com.torvivik.android.ui.details.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.details.DetailsActivity;

import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reporting a profile from its menu: the dialog names each reason, and a reason tap is sent. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    private static <T extends Fragment> Optional<T> shown(DetailsActivity activity, Class<T> type) {
        // Without idling, a dialog shown by the last click would not be in the fragment list yet,
        // and the Optional would be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst();
    }

    @Test
    public void spamReasonReachesTheServerAndIsConfirmed() throws Exception {
        long other = ServerSession.signIn("5557210").refreshUser().get("uid").getAsLong();
        ServerSession.signIn("5557211");
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class,
                DetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), other, 1000)).setup();
        try {
            DetailsActivity details = controller.get();
            // the profile is shown (and its menu made) before the user opens the menu
            ServerSession.await(() -> details.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
            details.findViewById(R.id.more).performClick();
            // The menu dialog's confirm button carries the report label; the label is checked
            // before the button is tapped.
            TextView report = shown(details, PullBlackDialog.class).get().getView().findViewById(R.id.confirm_button);
            assertEquals(details.getString(R.string.report_dialog_title), report.getText().toString());
            report.performClick();

            ReportDialog dialog = shown(details, ReportDialog.class).get();
            TextView spam = dialog.getView().findViewById(R.id.spam_button);
            assertEquals(details.getString(R.string.report_reason_spam), spam.getText().toString());
            spam.performClick();

            // shown idles the looper on every poll, so the dismiss transaction gets a chance to
            // run while the test waits.
            ServerSession.await(() -> !shown(details, ReportDialog.class).isPresent());
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
            assertEquals(details.getString(R.string.have_reported), toast.getText().toString());
            // Both dialogs must be gone, so a sent report also closes the menu dialog that opened
            // it.
            assertFalse(shown(details, PullBlackDialog.class).isPresent());
        } finally {
            controller.destroy();
        }
    }
}
