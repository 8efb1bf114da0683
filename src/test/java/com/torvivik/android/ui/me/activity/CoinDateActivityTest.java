package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.common.fragment.CriteriaListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The level page shows the user's beans and one tab per criterion that the server lists, each tab
 * the bill rows of its type.
 */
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

    /** The tab of the criterion's type, laid out at 1080x1920, once its fragment is made. */
    private static RecyclerView tab(CoinDateActivity activity, String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CriteriaListFragment && fragment.getView() != null
                    && type.equals(fragment.getArguments().getString("type"))) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTabListsTheBillRowsOfItsType() throws Exception {
        ServerSession session = ServerSession.signIn("5551324");
        session.call("taskClaim", "rewardId", "1");

        ActivityController<CoinDateActivity> controller = Robolectric.buildActivity(CoinDateActivity.class).setup();
        try {
            CoinDateActivity activity = controller.get();
            ServerSession.await(() -> tab(activity, "login") != null && tab(activity, "login").getChildCount() == 2
                    && tab(activity, "gift") != null && tab(activity, "gift").getChildCount() == 1);
            RecyclerView login = tab(activity, "login");
            assertEquals("login,1", text(login.getChildAt(0), R.id.name));
            assertEquals("+ 10", text(login.getChildAt(0), R.id.amount));
            assertEquals(activity.getString(R.string.load_more_end), text(login.getChildAt(1), R.id.emptyview_tv));
            assertEquals(activity.getString(R.string.empty_view_nothing),
                    text(tab(activity, "gift").getChildAt(0), R.id.emptyview_tv));
        } finally {
            controller.destroy();
        }
    }
}
