/*
 * Checks the quick reply list against the server session. Each test adds replies on the server,
 * opens the activity and waits for the rows. It then works through the edit-mode or per-row remove
 * paths and the MessageDialog they bring up, and reads the server's list back to see which reply
 * remains. rowAt forces a layout on every call, because the rows only exist as child views after
 * one.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The quick replies list shows the server's replies; a reply picked in edit mode is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class AddQuickReplyActivityTest {

    /**
     * measure(0, 0) passes an UNSPECIFIED spec with size 0, and layout then fixes the list at
     * 1080x1920 so its children get attached. The method returns null when there are fewer than
     * index + 1 children, so callers can poll it.
     */
    private static View rowAt(RecyclerView list, int index) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() <= index ? null : list.getChildAt(index);
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void replyPickedInEditModeIsDeletedOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5551381");
        // Both replies exist on the server before the activity opens, so the list loads them on
        // its first fetch, in the order the assertions expect.
        session.call("addQuickReply", "content", "On my way");
        session.call("addQuickReply", "content", "Call you later");

        ActivityController<AddQuickReplyActivity> controller = Robolectric.buildActivity(AddQuickReplyActivity.class).setup();
        try {
            AddQuickReplyActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.reply_list);
            // Waiting for the second row means both replies have loaded and been laid out.
            ServerSession.await(() -> rowAt(list, 1) != null);
            assertEquals("On my way", title(rowAt(list, 0)));
            // The counter text is the quick_reply_add_num string formatted with 2, one for each
            // reply added above.
            assertEquals(activity.getString(R.string.quick_reply_add_num, 2),
                    ((TextView) activity.findViewById(R.id.add_count_text)).getText().toString());

            // Edit mode is turned on, the first row is picked, and the second press on the edit
            // button brings up the MessageDialog that is looked up below.
            activity.findViewById(R.id.edit_button).performClick();
            rowAt(list, 0).performClick();
            activity.findViewById(R.id.edit_button).performClick();
            // Idling the main looper runs the pending fragment transaction, so the dialog is in
            // the fragment manager when it is searched for.
            shadowOf(Looper.getMainLooper()).idle();
            MessageDialog confirm = (MessageDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MessageDialog).findFirst().get();
            confirm.getView().findViewById(R.id.u).performClick();

            // The adapter drops to one item only after the server call finishes. The server's own
            // list is then read again to check that the delete happened there as well as on
            // screen.
            ServerSession.await(() -> list.getAdapter().getItemCount() == 1);
            assertEquals("Call you later", title(rowAt(list, 0)));
            JsonArray left = session.call("QuickReplyList").getAsJsonArray("result");
            assertEquals(1, left.size());
            assertEquals("Call you later", left.get(0).getAsJsonObject().get("content").getAsString());
        } finally {
            controller.destroy();
        }
    }

    /** A reply whose remove was cancelled stays on the server when another row's remove is confirmed. */
    @Test
    public void replyWhoseRemoveWasCancelledSurvivesDeletingAnotherReply() throws Exception {
        ServerSession session = ServerSession.signIn("5551382");
        session.call("addQuickReply", "content", "Be right back");
        session.call("addQuickReply", "content", "Talk tomorrow");

        ActivityController<AddQuickReplyActivity> controller = Robolectric.buildActivity(AddQuickReplyActivity.class).setup();
        try {
            AddQuickReplyActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.reply_list);
            ServerSession.await(() -> rowAt(list, 1) != null);
            assertEquals("Be right back", title(rowAt(list, 0)));

            // Each remove button opens its own dialog. findFirst below relies on the first dialog
            // having left the fragment manager once the looper idles; otherwise the same dialog
            // would be found again.
            rowAt(list, 0).findViewById(R.id.remove).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MessageDialog cancelled = (MessageDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MessageDialog).findFirst().get();
            cancelled.getView().findViewById(R.id.s).performClick();
            // This idle lets the first dialog's dismissal complete before the second row's remove
            // is pressed.
            shadowOf(Looper.getMainLooper()).idle();

            rowAt(list, 1).findViewById(R.id.remove).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MessageDialog confirm = (MessageDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MessageDialog).findFirst().get();
            confirm.getView().findViewById(R.id.u).performClick();

            // Waiting for fewer than two rows covers the delete landing. The server must then
            // still hold the first reply's text, so the remove that was backed out of did not also
            // delete it.
            ServerSession.await(() -> list.getAdapter().getItemCount() < 2);
            JsonArray left = session.call("QuickReplyList").getAsJsonArray("result");
            assertEquals(1, left.size());
            assertEquals("Be right back", left.get(0).getAsJsonObject().get("content").getAsString());
        } finally {
            controller.destroy();
        }
    }
}
