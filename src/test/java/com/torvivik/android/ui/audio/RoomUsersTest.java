/*
 * Drives the audio room screen under Robolectric against the app server replacement, using the
 * shared room, gem and dialog helpers. Each test signs users in through ServerSession and sets up
 * gifts with giveGift before the screen opens. It then taps a control and polls with
 * ServerSession.await until a dialog's list holds the expected rows. enter stores the activity
 * controller in screen, which tearDown takes down after each test. Row counts come from adapter
 * data, while rows are found by forcing a fixed-size layout and searching the child views for
 * text.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.torvivik.android.ui.audio.RoomTests.buyGems;
import static com.torvivik.android.ui.audio.RoomTests.dialog;
import static com.torvivik.android.ui.audio.RoomTests.room;
import static com.torvivik.android.ui.audio.RoomTests.shows;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.torvivik.android.R;
import com.torvivik.android.model.response.RankingResponse;
import com.torvivik.android.ui.audio.adapter.ContributorAdapter;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.contribute.DailyContributeFragment;
import com.torvivik.android.ui.audio.contribute.WeeklyContributeFragment;
import com.torvivik.android.ui.audio.dialog.GiftRecordDialog;
import com.torvivik.android.ui.audio.dialog.OnlineUsersDialog;
import com.torvivik.android.ui.audio.dialog.RoomUserTabsDialog;
import com.torvivik.android.ui.audio.dialog.UserProfileDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A room's people against the app server replacement: the online list and the profile card it
 * opens, the weekly contribution list, and the gift records with the sender's card.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomUsersTest {

    /**
     * Set only by enter, so it stays null in a test that never opens the screen, which is why
     * tearDown checks it first.
     */
    private ActivityController<AudioRoomActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            // Walks the activity through its remaining lifecycle so the next test starts with no
            // live room screen.
            screen.pause().stop().destroy();
        }
    }

    /** Each online user's row counts the user's gifts in the room; a tap opens the profile card. */
    @Test
    public void onlineUsersShowContributionAndOpenProfileCard() throws Exception {
        ServerSession owner = ServerSession.signIn("5550681");
        String ownerName = owner.refreshUser().get("nickname").getAsString();
        long roomId = room(owner, "Who is here");
        ServerSession giver = giveGift("5550682", roomId, owner);
        long giverId = giver.refreshUser().get("uid").getAsLong();
        // Stays 0 if the giver's uid is absent from the list, so the assertion below fails rather
        // than reading a missing score.
        long given = 0;
        for (JsonElement item : giver.call("onlineUsers", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("uid").getAsLong() == giverId) given = item.getAsJsonObject().get("score").getAsLong();
        }
        assertTrue(given > 0);
        AudioRoomActivity activity = enter(roomId);

        // The online count opens the online users dialog; two rows are expected, the owner and the
        // giver.
        activity.binding.tvOnlineCount.performClick();
        ServerSession.await(() -> rows(list(activity, OnlineUsersDialog.class, R.id.recycler_view)) == 2);
        // Looked up again after the wait because the dialog's view does not exist until the dialog
        // is shown.
        RecyclerView online = list(activity, OnlineUsersDialog.class, R.id.recycler_view);
        List<RankingResponse.RankingItem> users = ((ContributorAdapter) online.getAdapter()).getData();
        // With exactly two users, whichever row is not the giver's is the owner's, so only index 0
        // is checked.
        int giverRow = users.get(0).getUid() == giverId ? 0 : 1;
        layout(online);
        // After a layout pass the first child is adapter position 0, so the data index also picks
        // the child view; the row must show the server's score as plain digits.
        assertEquals(String.valueOf(given), ((TextView) online.getChildAt(giverRow).findViewById(R.id.tv_count)).getText().toString());
        View ownerRow = row(online, ownerName);
        ownerRow.performClick();

        // Polls until the card is both shown and naming the owner, so the check holds whichever of
        // the two comes later.
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null && ownerName.contentEquals(
                ((TextView) dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.name_text)).getText()));
    }

    /** The room screen asks the online list beside the room info: whichever is answered first counts the user. */
    @Test
    public void aUserEnteringIsCountedWhenTheOnlineListIsAnsweredFirst() throws Exception {
        ServerSession owner = ServerSession.signIn("5551337");
        long roomId = room(owner, "Early list");
        ServerSession guest = ServerSession.signIn("5551338");
        // The guest asks for the online list before the room info; the total already counts two
        // people, the owner and the guest.
        assertEquals(2, guest.call("onlineUsers", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").get("total").getAsInt());
        guest.call("roomInfo", "roomId", String.valueOf(roomId));
        // Still two after the room info call, so answering the second request does not count the
        // guest a second time.
        assertEquals(2, guest.call("onlineUsers", "roomId", String.valueOf(roomId))
                .getAsJsonObject("result").get("total").getAsInt());
    }

    @Test
    public void weeklyContributionListShowsSender() throws Exception {
        ServerSession owner = ServerSession.signIn("5550683");
        long roomId = room(owner, "Weekly stars");
        ServerSession giver = giveGift("5550684", roomId, owner);
        String giverName = giver.refreshUser().get("nickname").getAsString();
        AudioRoomActivity activity = enter(roomId);

        // The contribution button opens the tabbed dialog; its pages exist only once the dialog's
        // view does.
        activity.binding.ivContribution.performClick();
        ServerSession.await(() -> dialog(activity, RoomUserTabsDialog.class) != null);
        ((ViewPager) dialog(activity, RoomUserTabsDialog.class).getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // weekly finds the page by its fragment class, so the wait covers the pager creating that
        // page after the switch to item 1.
        ServerSession.await(() -> rows(weekly(activity)) == 1);
        View row = row(weekly(activity), giverName);
        // Three gifts give a score of 3; the trailing ".0" is stripped so both "3" and "3.0" pass.
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_score)).getText().toString()
                .replaceAll("\\.0$", ""));
    }

    @Test
    public void giftRecordsShowSenderAndGiftAndOpenCard() throws Exception {
        ServerSession owner = ServerSession.signIn("5550685");
        long roomId = room(owner, "Gift log");
        ServerSession giver = giveGift("5550686", roomId, owner);
        String giverName = giver.refreshUser().get("nickname").getAsString();
        String giftName = giver.call("requestLiveGiftList").getAsJsonObject("result").getAsJsonArray("giftList")
                .get(0).getAsJsonObject().get("name").getAsString();
        AudioRoomActivity activity = enter(roomId);

        activity.binding.ivGiftRecord.performClick();
        ServerSession.await(() -> rows(list(activity, GiftRecordDialog.class, R.id.rv_records)) == 1);
        View row = row(list(activity, GiftRecordDialog.class, R.id.rv_records), giverName);
        assertEquals(giftName, ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
        // The count is shown with an "x " prefix, so three gifts read "x 3".
        assertEquals("x 3", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        row.performClick();

        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null && giverName.contentEquals(
                ((TextView) dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.name_text)).getText()));
    }

    @Test
    public void dailyContributionListLoadsNextPageBelowFirst() throws Exception {
        ServerSession owner = ServerSession.signIn("5550653");
        long roomId = room(owner, "Crowded room");
        for (int i = 0; i < 21; i++) {
            // Builds 21 distinct phone strings, from "55506910" for i = 0 to "55506930" for i =
            // 20, one giver each.
            giveGift("555069" + (10 + i), roomId, owner);
        }
        ServerSession.signIn("5550654");
        AudioRoomActivity activity = enter(roomId);

        activity.binding.ivContribution.performClick();
        // The first page holds 20 of the 21 givers.
        ServerSession.await(() -> rows(daily(activity)) == 20);
        // The list is fetched again on every poll, then scrolled to its last item and laid out,
        // bringing the end of the list into view; the poll succeeds once the adapter data reaches
        // 21 rows.
        ServerSession.await(() -> {
            RecyclerView list = daily(activity);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            return rows(list) == 21;
        });
    }

    /** A user who buys gems and sends the room's owner three of the cheapest room gift. */
    private static ServerSession giveGift(String phone, long roomId, ServerSession owner) throws Exception {
        // Read before the giver signs in, from the owner's own session.
        long ownerId = owner.refreshUser().get("uid").getAsLong();
        ServerSession giver = ServerSession.signIn(phone);
        buyGems(giver);
        // Room info is requested before the gift list and the send.
        giver.call("roomInfo", "roomId", String.valueOf(roomId));
        String giftId = giver.call("requestLiveGiftList").getAsJsonObject("result").getAsJsonArray("giftList")
                .get(0).getAsJsonObject().get("id").getAsString();
        giver.call("sendLiveGift", "giftId", String.valueOf(roomId), "to", giftId,
                "roomId", String.valueOf(ownerId), "message", "3");
        // The user is refreshed after the send before the session is returned to the test.
        giver.refreshUser();
        return giver;
    }

    private AudioRoomActivity enter(long roomId) throws InterruptedException {
        // setup takes the activity through create, start and resume with the room intent.
        screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        RecyclerView seats = activity.findViewById(R.id.rv_seats);
        // Eight seat items mean the room has loaded, so the buttons the tests tap act on a loaded
        // room.
        ServerSession.await(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() == 8);
        return activity;
    }

    /** The list's row that shows the text, laid out as on screen. */
    private static View row(RecyclerView list, String text) {
        // Without a layout pass the list has no child views to search.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test outright instead of returning null to a caller that would then click it.
        throw new AssertionError("no row shows " + text);
    }

    private static void layout(RecyclerView list) {
        // An exact 1080 by 1920 size lets the list lay out its rows without a window; every test
        // here searches lists of at most 21 rows this way.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static int rows(RecyclerView list) {
        // Returns -1 while the dialog or adapter is missing, so an await comparing with a row
        // count cannot match before the list exists.
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static RecyclerView list(AudioRoomActivity activity, Class<? extends Fragment> type, int id) {
        Fragment dialog = dialog(activity, type);
        // Null while the dialog is not shown, which rows reads as -1.
        return dialog == null ? null : dialog.getView().findViewById(id);
    }

    private static RecyclerView weekly(AudioRoomActivity activity) {
        return page(activity, WeeklyContributeFragment.class);
    }

    private static RecyclerView daily(AudioRoomActivity activity) {
        return page(activity, DailyContributeFragment.class);
    }

    private static RecyclerView page(AudioRoomActivity activity, Class<? extends Fragment> type) {
        Fragment dialog = dialog(activity, RoomUserTabsDialog.class);
        // An empty list when the tabs dialog is not shown, so the loop is skipped and the method
        // returns null.
        for (Fragment page : dialog == null ? new ArrayList<Fragment>() : dialog.getChildFragmentManager().getFragments()) {
            // A page whose view is not yet created is passed over, keeping the result null until
            // the page can be searched.
            if (type.isInstance(page) && page.getView() != null) {
                return page.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

}
