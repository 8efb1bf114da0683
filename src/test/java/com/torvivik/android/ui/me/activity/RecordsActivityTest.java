/*
 * Has the server book a bill entry by finishing a check-in, then reads the first entry of the
 * wallet bill's first page. It then opens the bills screen and checks that the first row shows the
 * same name and the amount with a leading plus.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The bills page lists the coins the server booked to the user, credits with a plus. */
@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @Test
    public void listsTheServersBillEntries() throws Exception {
        ServerSession session = ServerSession.signIn("5551323");
        // The check-in gives the account at least one bill entry, so get(0) below has an entry to
        // read.
        session.call("requestCheckInFinish");
        JsonObject bill = session.call("getWalletBill", "page", "1", "size", "20", "day", "")
                .getAsJsonArray("result").get(0).getAsJsonObject();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordsActivity.class);
        ActivityController<RecordsActivity> controller = Robolectric.buildActivity(RecordsActivity.class, intent).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.recycler_view);
            // The RecyclerView is measured and laid out by hand at 1080 by 1920 on each poll,
            // because rows exist only after a layout that follows the data's arrival.
            ServerSession.await(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list.getChildCount() > 0;
            });
            View row = list.getChildAt(0);
            // The name cell must read the bill's name followed by ",1".
            assertEquals(bill.get("name").getAsString() + ",1", ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals("+ " + bill.get("amount").getAsString(), ((TextView) row.findViewById(R.id.amount)).getText().toString());
        } finally {
            controller.destroy();
        }
    }
}
