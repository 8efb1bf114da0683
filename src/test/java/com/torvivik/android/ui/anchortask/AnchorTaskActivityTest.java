/*
 * Signs a host account in on the server replacement, opens the host task screen and waits until
 * its list holds five rows. It then checks the order of those rows: a header, one basic task, a
 * second header and two everyday tasks, with the title of each task read through the localized
 * text parser. It also checks that the coin total reads zero.
 */
package com.torvivik.android.ui.anchortask;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.AnchorTask;
import com.torvivik.android.util.LocalizedTextParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Host tasks against the app server replacement: the server's basic tasks come first under their
 * header, then the everyday tasks under theirs, with the host's coin total.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTaskActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void basicThenEverydayTasksUnderHeaders() throws Exception {
        // The account is signed in before the activity is built, since the test expects the screen
        // to load this account's tasks when setup runs.
        ServerSession.signIn("5550311");
        AnchorTaskActivity activity = Robolectric.buildActivity(AnchorTaskActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<AnchorTask, ?> adapter = (BaseQuickAdapter<AnchorTask, ?>) list.getAdapter();
        // Five rows means two headers plus three tasks: one basic task after the first header and
        // two everyday tasks after the second.
        ServerSession.await(() -> adapter.getData().size() == 5);

        List<AnchorTask> rows = adapter.getData();
        // Item type 1 marks a header row here, so headers at positions 0 and 2 leave exactly one
        // basic task between them.
        assertEquals(1, rows.get(0).getItemType());
        // Titles go through pickLocalizedText before they are compared, so the assertion checks
        // the text picked for the test's locale, which is English here.
        assertEquals("Get followers", LocalizedTextParser.pickLocalizedText(rows.get(1).getTitle()));
        assertEquals(1, rows.get(2).getItemType());
        assertEquals("Receive gifts", LocalizedTextParser.pickLocalizedText(rows.get(3).getTitle()));
        assertEquals("Host a room", LocalizedTextParser.pickLocalizedText(rows.get(4).getTitle()));
        assertEquals("0", ((TextView) activity.findViewById(R.id.coin_text)).getText().toString());
    }
}
