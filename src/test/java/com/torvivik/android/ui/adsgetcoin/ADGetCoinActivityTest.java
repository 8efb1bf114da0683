package com.torvivik.android.ui.adsgetcoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.adsgetcoin.entity.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Free gems for ads against the app server replacement: after a rewarded video the server's
 * cooldown shows as a countdown, and the list shows the reward the server gave, then ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ADGetCoinActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void serverCooldownShowsAndTheRewardIsListed() throws Exception {
        ServerSession session = ServerSession.signIn("5550309");
        assertEquals(200, session.call("getAdReward").get("status").getAsInt());

        ADGetCoinActivity activity = Robolectric.buildActivity(ADGetCoinActivity.class).setup().get();
        View countdown = activity.findViewById(R.id.countdown_text);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<AdItem, ?> adapter = (BaseQuickAdapter<AdItem, ?>) list.getAdapter();
        ServerSession.await(() -> countdown.getVisibility() == View.VISIBLE && adapter.getData().size() == 1);
        assertEquals(5, adapter.getData().get(0).getAward());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void emptyNextPageEndsTheListWithNoMore() throws Exception {
        ServerSession.signIn("5550319").call("getAdReward");
        ADGetCoinActivity activity = Robolectric.buildActivity(ADGetCoinActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<AdItem, ?> adapter = (BaseQuickAdapter<AdItem, ?>) list.getAdapter();
        ServerSession.await(() -> adapter.getData().size() == 1);
        // laying the list out asks for page 2, which is empty: the list ends
        ServerSession.await(() -> showsNoMore(list));
        // and its end row, bound again, asks for no page 3
        assertTrue(showsNoMore(list));
        assertFalse(adapter.isLoading());
    }

    private static boolean showsNoMore(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView end = list.findViewById(R.id.emptyview_tv);
        return end != null && end.isShown() && "No more".contentEquals(end.getText());
    }
}
