/*
 * Checks the live tab fragment against the server session. It asks the server for page 1 of the
 * "US" feed, hosts the fragment in a bare AppCompatActivity, and waits for the nested list page to
 * fill. It then lays the list out by hand to read the row and the end-of-list footer. Last, it
 * clicks the row and catches the CallEvent on the default EventBus. The helpers find the
 * RecyclerView through two levels of fragment managers, because the list sits in a child fragment
 * of the tab.
 */
package com.torvivik.android.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.common.CallEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Home's live tab against the app server replacement: the first country's page lists the hosts
 * who are online there, with Retry hidden, and tapping a host's join row asks Home to call that
 * host.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFeedFragmentTest {

    @Test
    public void firstCountryListsOnlineHostsAndJoinCallsHost() throws Exception {
        ServerSession viewer = ServerSession.signIn("5550696");
        // The loop keeps the userId of the last entry on the server's page. The test later expects
        // exactly one row, so this is the only host. If the page is empty, hostId stays 0 and the
        // final check fails.
        long hostId = 0;
        for (com.google.gson.JsonElement user : viewer.call("requestLiveFeed", "page", "1", "country", "US")
                .getAsJsonArray("result")) {
            hostId = user.getAsJsonObject().get("userId").getAsLong();
        }
        // A plain AppCompatActivity hosts the fragment, so no Home screen code runs. commitNow
        // attaches the fragment at once, before the polling starts.
        ActivityController<AppCompatActivity> home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        home.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new LiveFeedFragment()).commitNow();
        // The wait only needs at least one row to appear; the next line then requires exactly one,
        // so a second host would fail the test rather than be waited for.
        ServerSession.await(() -> rows(home.get()) > 0);
        assertEquals(1, rows(home.get()));
        assertFalse(home.get().findViewById(R.id.retry_button).isShown());

        RecyclerView list = list(home.get());
        // Robolectric does not lay views out on its own, so the list is measured and laid out by
        // hand to create view holders for the visible rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Adapter positions count header views first, so the first data row sits at the position
        // equal to the header count, which is 0 when there are no headers.
        int header = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        View row = list.findViewHolderForAdapterPosition(header).itemView;
        assertEquals("Amelia,21", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // laying the list out asks for the next page, which is empty: the list ends under the host
        ServerSession.await(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).isLoading());
        // A second layout pass after the load finishes lets the list show the footer the empty
        // page produced.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("No more", ((TextView) list.findViewById(R.id.emptyview_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyview_tv).getVisibility());

        // The subscriber is registered only around the click. @Subscribe with the default thread
        // mode delivers on the posting thread, so a CallEvent posted during the click is already
        // recorded when unregister runs.
        CallEvents calls = new CallEvents();
        EventBus.getDefault().register(calls);
        row.findViewById(R.id.item_layout).performClick();
        EventBus.getDefault().unregister(calls);
        assertNotNull(calls.last);
        assertEquals(hostId, calls.last.getTargetUser().getUid());
        // Moving the activity through pause, stop and destroy releases the fragment and anything
        // it registered.
        home.pause().stop().destroy();
    }

    /**
     * Keeps only the most recent CallEvent; an earlier event in the same window would be
     * overwritten. EventBus needs the subscriber method to be public.
     */
    public static class CallEvents {
        CallEvent last;

        @Subscribe
        public void onCall(CallEvent event) {
            last = event;
        }
    }

    /**
     * Returns the RecyclerView of the first LiveListFragment that already has a view, looking in
     * each top-level fragment's child manager. Returns null while no such page has been created.
     */
    private static RecyclerView list(AppCompatActivity activity) {
        for (Fragment feed : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : feed.getChildFragmentManager().getFragments()) {
                if (page instanceof LiveListFragment && page.getView() != null) {
                    return page.getView().findViewById(R.id.recycler_view);
                }
            }
        }
        return null;
    }

    private static int rows(AppCompatActivity activity) {
        RecyclerView list = list(activity);
        // Counts adapter data rather than child views, so the count works before any layout. A
        // missing list or adapter counts as 0, which lets await keep polling.
        return list == null || list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
