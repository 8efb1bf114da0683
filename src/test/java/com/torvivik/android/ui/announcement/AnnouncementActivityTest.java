/*
 * Reads the newest system message straight from the server's messageList, asking for offset 1 and
 * size 20, then opens the announcements screen. It checks that the first row shows that message's
 * title and content, and that DevicePrefs holds its id as the announcement id.
 */
package com.torvivik.android.ui.announcement;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The announcements page shows the server's system messages from the first and keeps the newest id. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

    /**
     * Robolectric does not lay views out by itself, so this forces a measure and layout;
     * measure(0, 0) passes an UNSPECIFIED spec. It returns null until the adapter has rows, which
     * lets await poll it.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    @Test
    public void showsTheServersMessagesFromTheFirst() throws Exception {
        ServerSession session = ServerSession.signIn("5551361");
        // The test treats element 0 of the first page as the newest message, so it expects the
        // server to list messages newest first.
        JsonObject newest = session.call("messageList", "offset", "1", "size", "20")
                .getAsJsonArray("result").get(0).getAsJsonObject();

        ActivityController<AnnouncementActivity> controller = Robolectric.buildActivity(AnnouncementActivity.class).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.recycler_view);
            ServerSession.await(() -> firstRow(list) != null);

            View row = firstRow(list);
            assertEquals(newest.get("title").getAsString(), ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals(newest.get("content").getAsString(), ((TextView) row.findViewById(R.id.content)).getText().toString());
            assertEquals(newest.get("id").getAsInt(), DevicePrefs.getInstance().getAnnouncementId());
        } finally {
            // Destroying in finally tears the activity down even when an assertion fails.
            controller.destroy();
        }
    }
}
