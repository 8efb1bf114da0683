/*
 * Drives room creation and editing through the real screens against the app server replacement.
 * Each test opens a screen, reacts to the intents it starts, and builds the next activity from the
 * captured intent. After taps on the name field, topic list and price dialogs, each test reads the
 * room back from the server. The first test creates a room from the list screen and checks the
 * name limit, the chosen price and the room screen that opens. The other two edit an owner's room
 * from the room settings: one changes the name and topic, and one confirms a price without
 * touching a topic and checks the name and duration stay as they were.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.dialog;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.dialog.GiftSelectDialog;
import com.torvivik.android.ui.audio.dialog.PriceDetailFragment;
import com.torvivik.android.ui.audio.dialog.TopicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Creating a room from the room list's create button against the app server replacement: the
 * server's prepare answer opens the create screen, and confirming a name, topic and price creates
 * the room on the server and enters it; the price dialog's Confirm closes it and keeps the price
 * picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateRoomActivityTest {

    @Test
    public void createRoomOnServerAndEnterIt() throws Exception {
        ServerSession user = ServerSession.signIn("5550651");
        // Before the list screen opens, the user pays for product 11 through an order that the
        // server is then told is paid.
        String orderNo = user.call("pCreateOrder", "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString();
        user.server.markOrderPaid(orderNo);
        user.refreshUser();
        Application app = RuntimeEnvironment.getApplication();

        ActivityController<AudioListActivity> listScreen = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(app, AudioListActivity.class)).setup();
        AudioListActivity list = listScreen.get();
        list.binding.ivCreateRoom.performClick();
        // A one-element array lets the lambda store the intent. The first operand keeps the found
        // intent on later polls, so the queue is not drained again.
        Intent[] started = new Intent[1];
        ServerSession.await(() -> started[0] != null
                || (started[0] = nextActivity(app, CreateRoomActivity.class)) != null);

        // The create screen is built from the intent the list screen started, so the extras it
        // reads are the ones the list put there.
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class, started[0]).setup().get();
        ServerSession.await(() -> activity.binding.rvTopics.getAdapter() != null
                && activity.binding.rvTopics.getAdapter().getItemCount() > 0);
        // The text is 29 characters; the field cuts it to its 20, "Made here for the wh", which is
        // checked on the server below.
        activity.binding.etRoomName.setText("Made here for the whole night"); // the field keeps 20
        assertEquals("20/20", activity.binding.tvNameCount.getText().toString());
        // Lays out the topic list so position 0 has a view holder to click.
        layout(activity.binding.rvTopics);
        activity.binding.rvTopics.findViewHolderForAdapterPosition(0).itemView.performClick(); // Chat
        activity.binding.layoutPrice.performClick();
        // The price dialog's view and a preselected item arrive after it loads, so the wait covers
        // both before its list is touched.
        ServerSession.await(() -> priceDialog(activity) != null && priceDialog(activity).getSelectedItem() != null);
        View prices = priceDialog(activity).getView();
        // The dialog's list needs a layout pass before position 1 has a holder.
        layout(prices.findViewById(R.id.recycler_view));
        ((RecyclerView) prices.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick(); // 2 hours
        prices.findViewById(R.id.tv_confirm).performClick();
        // Confirm must close the dialog; the label check below then shows the picked price was
        // kept.
        ServerSession.await(() -> priceDialog(activity) == null);
        assertEquals("2 / 50", activity.binding.tvPrice.getText().toString());
        // The confirm button enables only once the form is valid, so clicking it earlier could do
        // nothing.
        ServerSession.await(() -> activity.binding.btnConfirm.isEnabled());
        activity.binding.btnConfirm.performClick();

        // The activity finishes once the room is created, which makes it safe to query the server
        // below.
        ServerSession.await(activity::isFinishing);
        // prepareRoom is used here to look up the id of the room the user now owns.
        JsonObject prepared = user.call("prepareRoom").getAsJsonObject("result");
        long roomId = prepared.get("roomId").getAsLong();
        assertTrue(roomId > 0);
        JsonObject info = user.call("roomInfo", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").getAsJsonObject("roomInfo");
        assertEquals("Made here for the wh", info.get("roomName").getAsString());
        // Passes only if the stored topic is exactly "Chat", the first chip tapped above.
        assertEquals(1, info.get("topic").getAsString().equals("Chat") ? 1 : 0);
        // Two hours were picked; 110 minutes is 6,600,000 ms, which leaves margin for time elapsed
        // since creation.
        assertTrue(info.get("remainTime").getAsLong() > 110 * 60 * 1000L);
        // The create screen, not the list, starts the room screen, and the room id travels in the
        // "intent_room_info" extra.
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertNotNull(room);
        assertEquals(AudioRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(roomId, room.getLongExtra("intent_room_info", 0));
        listScreen.pause().stop().destroy();
    }

    @Test
    public void ownerEditsRoomFromRoomSettings() throws Exception {
        ServerSession owner = ServerSession.signIn("5550652");
        // room creates a room for the owner and returns its id; the settings button of its screen
        // opens the create screen in edit mode.
        long roomId = room(owner, "Old name");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(app, roomId, 1)).setup();
        AudioRoomActivity room = screen.get();
        ServerSession.await(() -> "Old name".contentEquals(room.binding.tvRoomName.getText()));

        room.binding.ivSettings.performClick();
        Intent[] started = new Intent[1];
        ServerSession.await(() -> started[0] != null
                || (started[0] = nextActivity(app, CreateRoomActivity.class)) != null);
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class, started[0]).setup().get();
        // The edit screen opens prefilled with the room's current name.
        assertEquals("Old name", activity.binding.etRoomName.getText().toString());
        // More than one topic is needed because the test picks position 1.
        ServerSession.await(() -> activity.binding.rvTopics.getAdapter() != null
                && activity.binding.rvTopics.getAdapter().getItemCount() > 1);
        activity.binding.etRoomName.setText("New name");
        layout(activity.binding.rvTopics);
        activity.binding.rvTopics.findViewHolderForAdapterPosition(1).itemView.performClick();
        ServerSession.await(() -> activity.binding.btnConfirm.isEnabled());
        activity.binding.btnConfirm.performClick();

        ServerSession.await(activity::isFinishing);
        JsonObject info = owner.call("roomInfo", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").getAsJsonObject("roomInfo");
        assertEquals("New name", info.get("roomName").getAsString());
        // The expected topic is taken from the server's own list at index 1, so the check follows
        // the server's order rather than a fixed name.
        JsonObject topic = owner.call("getTopics").getAsJsonArray("result").get(1).getAsJsonObject();
        assertEquals(topic.get("name").getAsString(), info.get("topic").getAsString());
        screen.pause().stop().destroy();
    }

    /** Confirming a price from room settings before any topic chip is tapped neither crashes nor changes the room. */
    @Test
    public void ownerConfirmsPriceInRoomSettingsWithoutTappingTopic() throws Exception {
        ServerSession owner = ServerSession.signIn("5550659");
        long roomId = room(owner, "Price first");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(app, roomId, 1)).setup();
        AudioRoomActivity room = screen.get();
        ServerSession.await(() -> "Price first".contentEquals(room.binding.tvRoomName.getText()));

        room.binding.ivSettings.performClick();
        Intent[] started = new Intent[1];
        ServerSession.await(() -> started[0] != null
                || (started[0] = nextActivity(app, CreateRoomActivity.class)) != null);
        CreateRoomActivity activity = Robolectric.buildActivity(CreateRoomActivity.class, started[0]).setup().get();
        ServerSession.await(() -> activity.binding.rvTopics.getAdapter() != null
                && activity.binding.rvTopics.getAdapter().getItemCount() > 1);
        // This opens the TopicFragment; the wait also covers its price list getting an adapter
        // before confirm is tapped.
        activity.binding.layoutUpdatePrice.performClick();
        ServerSession.await(() -> dialog(activity, TopicFragment.class) != null
                && ((RecyclerView) dialog(activity, TopicFragment.class).getView().findViewById(R.id.rv_price)).getAdapter() != null);
        dialog(activity, TopicFragment.class).getView().findViewById(R.id.tv_confirm).performClick(); // 1 hour
        ServerSession.await(() -> dialog(activity, PriceDetailFragment.class) != null);
        dialog(activity, PriceDetailFragment.class).getView().findViewById(R.id.tv_confirm).performClick();

        // Besides the detail dialog closing, the wait requires owner.server.isQuiet(150), so the
        // server reads below see whatever the confirm sent.
        ServerSession.await(() -> owner.server.isQuiet(150) && dialog(activity, PriceDetailFragment.class) == null);
        // Confirming only a price must not close the settings screen.
        assertFalse(activity.isFinishing());
        JsonObject info = owner.call("roomInfo", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").getAsJsonObject("roomInfo");
        assertEquals("Price first", info.get("roomName").getAsString());
        // One hour is 3,600,000 ms; the remaining time must not exceed it, so the duration did not
        // grow.
        assertTrue(info.get("remainTime").getAsLong() <= 60 * 60 * 1000L);
        screen.pause().stop().destroy();
    }

    /**
     * Pops started intents until one targets the given class and returns it. Every intent popped
     * before it is lost, and null means the queue ran empty.
     */
    private static Intent nextActivity(Application app, Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Gives the view an exact 1080 by 1920 size so a RecyclerView binds holders for its visible
     * positions.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the first GiftSelectDialog that has a view, or null while it is not shown or after
     * it closes.
     */
    private static GiftSelectDialog priceDialog(CreateRoomActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GiftSelectDialog && fragment.getView() != null) {
                return (GiftSelectDialog) fragment;
            }
        }
        return null;
    }
}
