package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The level page shows the user's beans and one tab per criterion that the server lists. */
@RunWith(RobolectricTestRunner.class)
public class CoinDateActivityTest {

    @Test
    public void showsTheServersBeansAndCriteriaTabs() throws Exception {
        ServerSession session = ServerSession.signIn("5551322");
        session.call("requestCheckInFinish");
        String coins = session.call("userInfo").getAsJsonObject("result").get("giftResBalance").getAsString();
        JsonArray criteria = session.call("getWalletCriteriaList").getAsJsonArray("result");

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            TextView beans = activity.findViewById(R.id.beans_text);
            SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
            ServerSession.await(() -> coins.contentEquals(beans.getText()) && tabs.getTabCount() > 0);

            assertEquals(criteria.size(), tabs.getTabCount());
            assertEquals(criteria.get(0).getAsJsonObject().get("desc").getAsString(),
                    tabs.getTitleView(0).getText().toString());
        } finally {
            controller.destroy();
        }
    }
}
