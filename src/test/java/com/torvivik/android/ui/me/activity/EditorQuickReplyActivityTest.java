/*
 * Checks that submitting the quick reply editor stores the typed text on the server as the only
 * reply and closes the editor.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding a quick reply: the server keeps the typed text and the editor closes. */
@RunWith(RobolectricTestRunner.class)
public class EditorQuickReplyActivityTest {

    @Test
    public void submittedReplyIsStoredOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5551301");
        EditorQuickReplyActivity activity = Robolectric.buildActivity(EditorQuickReplyActivity.class).setup().get();

        ((EditText) activity.findViewById(R.id.content_edit)).setText("See you tonight");
        activity.findViewById(R.id.submit_button).performClick();

        // The editor finishes only after its save is done, so waiting for isFinishing also means
        // the server has the reply when the list is read just after.
        ServerSession.await(activity::isFinishing);
        JsonArray replies = session.call("QuickReplyList").getAsJsonArray("result");
        assertEquals(1, replies.size());
        assertEquals("See you tonight", replies.get(0).getAsJsonObject().get("content").getAsString());
        assertTrue(activity.isFinishing());
    }
}
