/*
 * Checks the room list against the server replacement. Rooms are created through RoomTests.room,
 * and a viewer becomes a subscriber by creating a vip_1m order and having the server mark it paid.
 * The helpers listView, rooms and position read the RecyclerView inside the resumed
 * AudioLiveListFragment page. The helper names gathers room names from every topic page that still
 * has a view.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.model.response.RoomListResponse;
import com.torvivik.android.ui.audio.contribute.AudioLiveListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The room list against the app server replacement: the first topic's page shows a room created
 * on the server, and a subscribed user's tap on it opens that room; picking a country lists that
 * country's rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    @Test
    public void listShowsServerRoomAndOpensIt() throws Exception {
        ServerSession owner = ServerSession.signIn("5550641");
        // room returns the new room's id, which is later matched against list entries and the
        // extra on the started intent.
        long roomId = room(owner, "Listed room");
        ServerSession viewer = ServerSession.signIn("5550642");
        String orderNo = viewer.call("pCreateOrder", "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString();
        // markOrderPaid settles the order on the server replacement directly, with no payment
        // screen involved; the refreshed user must then report subscriptionStatus 1.
        viewer.server.markOrderPaid(orderNo);
        assertEquals(1, viewer.refreshUser().get("subscriptionStatus").getAsInt());

        ActivityController<AudioListActivity> screen = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class)).setup();
        AudioListActivity activity = screen.get();
        // position stays at -1 until the page on screen has loaded this room, so this waits for
        // the first page to arrive.
        ServerSession.await(() -> position(activity, roomId) >= 0);
        RecyclerView list = listView(activity);
        assertEquals("Listed room", rooms(list).get(position(activity, roomId)).getName());

        // Adapter positions count header rows before the data, so data index i sits at header + i;
        // for example, with one header, data index 2 is adapter position 3.
        int header = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(header + position(activity, roomId));
        // An exact 1080 by 1920 layout after the scroll binds a view holder for that position;
        // findViewHolderForAdapterPosition returns null for rows that are not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(header + position(activity, roomId)).itemView.performClick();

        // The click's started Intent is captured by the shadow rather than launched.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioRoomActivity.class.getName(), opened.getComponent().getClassName());
        // The default 0 makes the check fail if the room id extra is missing.
        assertEquals(roomId, opened.getLongExtra("intent_room_info", 0));
        // The screen is taken through pause, stop and destroy so that it does not stay alive after
        // the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void countryPickerListsThatCountrysRooms() throws Exception {
        ServerSession viewer = ServerSession.signIn("5550643");
        String orderNo = viewer.call("pCreateOrder", "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString();
        viewer.server.markOrderPaid(orderNo);
        viewer.refreshUser();
        // the country list as Home stores it at start
        DevicePrefs.getInstance().setCountryList(new Gson().fromJson(viewer.call("getCountryList").get("result"),
                new TypeToken<ArrayList<Country>>() { }.getType()));
        ActivityController<AudioListActivity> screen = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class)).setup();
        AudioListActivity activity = screen.get();
        // This waits until any topic page lists Amelia's room, before any country is picked.
        ServerSession.await(() -> names(activity).contains("Amelia's room"));
        // the list is laid out, which asks for its next page, as a device does before any tap
        RecyclerView shown = listView(activity);
        // measure(0, 0) is an UNSPECIFIED spec; the layout then lets the adapter see its last row
        // and ask for the next page.
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 1920);
        // Waiting for loading to end means the answer to the next-page request has been applied
        // before the end row is checked.
        ServerSession.await(() -> !((BaseQuickAdapter<?, ?>) shown.getAdapter()).isLoading());
        // A second layout binds the end row in the state the load left behind.
        shown.measure(0, 0);
        shown.layout(0, 0, 1080, 1920);
        TextView end = shown.findViewById(R.id.emptyview_tv); // the row under the last room
        assertEquals(View.VISIBLE, end.getVisibility());
        // The end row reading "No more" shows that the list reached its end.
        assertEquals("No more", end.getText().toString());

        activity.binding.ivCountry.performClick();
        // Clicking the country button is expected to open a popup, which the application shadow
        // returns as the latest PopupWindow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView countries = picker.getContentView().findViewById(R.id.rv);
        // The picker's list is laid out so that a view holder exists for position 1 to be clicked.
        countries.measure(0, 0);
        countries.layout(0, 0, 360, 960);
        countries.findViewHolderForAdapterPosition(1).itemView.performClick(); // India
        // Amelia's room leaving every page shows that the lists reloaded for the picked country.
        ServerSession.await(() -> !names(activity).contains("Amelia's room"));

        activity.binding.viewPager.setCurrentItem(1); // the second topic, where Priya's room is
        ServerSession.await(() -> names(activity).contains("Priya's room"));
        assertFalse(names(activity).contains("Amelia's room"));
        screen.pause().stop().destroy();
        // DevicePrefs outlives the destroyed screen, so the country id is overwritten here once
        // the test is done with it.
        DevicePrefs.getInstance().setCountryId("");
    }

    /** The rooms that the topic pages show. */
    private static List<String> names(AudioListActivity activity) {
        List<String> names = new ArrayList<>();
        // All fragments are scanned, not only the resumed one, so a room on any topic page that
        // has been created counts.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AudioLiveListFragment && fragment.getView() != null) {
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                // A page whose list has no adapter yet adds nothing instead of failing the cast.
                if (list.getAdapter() != null) {
                    for (RoomListResponse.Room room : rooms(list)) {
                        names.add(room.getName());
                    }
                }
            }
        }
        return names;
    }

    private static RecyclerView listView(AudioListActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the resumed page counts, which is the topic page on screen; the result is null
            // when no page is resumed.
            if (fragment instanceof AudioLiveListFragment && fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<RoomListResponse.Room> rooms(RecyclerView list) {
        // getData is the data list alone, without header rows, so its indices are data indices,
        // not adapter positions.
        return ((BaseQuickAdapter<RoomListResponse.Room, ?>) list.getAdapter()).getData();
    }

    /**
     * Returns the data index of the room in the page on screen, or -1 when there is no such page,
     * its list has no adapter yet, or the room is not listed.
     */
    private static int position(AudioListActivity activity, long roomId) {
        RecyclerView list = listView(activity);
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        List<RoomListResponse.Room> rooms = rooms(list);
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getId() == roomId) {
                return i;
            }
        }
        return -1;
    }
}
