/*
 * Runs room chat, emoji and share-picker flows with a guest seated in a room, against local app
 * and IM servers. setUp starts the IM server and points the SDK at it. It has the owner buy gems
 * and create a room, seats and IM-logs-in the guest, and opens the room screen. It then waits
 * until the IM server lists the guest as a room member and the first seat holds the guest.
 * tearDown reverses this by destroying the screen, leaving the live room, logging out and stopping
 * the server. Helpers find fragments and lists and re-lay out the whole window before they are
 * read, because RecyclerView holders exist only after layout.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torvivik.android.ui.audio.RoomTests.buyGems;
import static com.torvivik.android.ui.audio.RoomTests.shows;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.liveinput.EmojiFragment;
import com.cloud.imserver.ImServer;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.audio.adapter.CountdownAdapter;
import com.torvivik.android.ui.audio.contribute.FollowListFragment;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;
import com.torvivik.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Chat in a room against the app server and IM server replacements: a seated user's text goes
 * through the IM server to the room and shows in the room's chat list, and the emoji the user
 * picks plays on the user's seat; the share picker lists every user the sharer follows, and a pull on
 * its list starts a refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    private ImServer imServer;
    private ActivityController<AudioRoomActivity> screen;
    private AudioRoomActivity activity;
    private long roomId;
    private ServerSession guest;

    @Before
    public void setUp() throws Exception {
        // A fresh IM server per test, joined to the shared app server so IM logins match app
        // users.
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession owner = ServerSession.signIn("5550697");
        buyGems(owner);
        // The owner's room is created with duration 1; prepareRoom then returns its id.
        owner.call("createRoom", "type", "1", "entityId", "1", "entityType", "0", "position", "Chatty", "duration", "1");
        roomId = owner.call("prepareRoom").getAsJsonObject("result").get("roomId").getAsLong();
        guest = ServerSession.signIn("5550698");
        // The guest loads the room before taking a seat through seatOperation.
        guest.call("roomInfo", "roomId", String.valueOf(roomId));
        guest.call("seatOperation", "seatId", String.valueOf(roomId), "status", "1", "type", "6");
        guest.imLogin();
        // The uid comes from the IM manager after login and is the id the seat and membership
        // checks expect.
        long uid = IMManager.getInstance().getUid();

        screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        activity = screen.get();
        // Tests start only once the guest is both an IM room member and shown on seat position 0,
        // so every test acts as that seated user.
        ServerSession.await(() -> imServer.getRoomMembers(roomId).contains(uid)
                && seats() != null && seats().getData().get(0).getUserId() == uid);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        // Leaving the live room and logging out before stopping the server keeps the next setUp
        // from finding this test's room or session.
        LiveRoomManager.getInstance().leaveRoom();
        IMManager.getInstance().logout();
        imServer.stop();
    }

    @Test
    public void textShowsInRoomChat() throws Exception {
        // Tapping edit opens the input row whose send button posts the text to the room.
        activity.findViewById(IdRes.edit).performClick();
        ((EditText) activity.findViewById(IdRes.input)).setText("Hello room");
        activity.findViewById(IdRes.send).performClick();

        // Each poll lays out the window again so the new chat row is bound before shows looks for
        // it.
        ServerSession.await(() -> shows(laidOut(activity.binding.chatListView), "Hello room"));
    }

    @Test
    public void emojiPlaysOnOwnSeat() throws Exception {
        activity.findViewById(IdRes.menu_emoji).performClick();
        // The emoji grid fills after the EmojiFragment attaches, so the wait requires at least one
        // child.
        ServerSession.await(() -> emojis() != null && emojis().getChildCount() > 0);
        // Checks that the seat shows no effect before the tap, so the later SVGADrawable must come
        // from it.
        assertNull(seatEffect().getDrawable());
        emojis().getChildAt(0).performClick(); // smile

        ServerSession.await(() -> seatEffect().getDrawable() instanceof SVGADrawable);
    }

    @Test
    public void sharePickerListsEveryFollowedUser() throws Exception {
        // Creates 21 users with phone numbers 55506810 through 55506830, and the guest follows
        // each one.
        for (int i = 0; i < 21; i++) {
            long uid = guest.call("requestLogin", "phoneNumber", "555068" + (10 + i), "countryCode", "1")
                    .getAsJsonObject("result").getAsJsonObject("user").get("uid").getAsLong();
            guest.call("createConcerns", "targetId", String.valueOf(uid));
        }

        activity.findViewById(IdRes.menu_share).performClick();
        ServerSession.await(() -> shareDialog() != null);
        ((ViewPager) shareDialog().getView().findViewById(R.id.view_pager)).setCurrentItem(2); // following
        // Each poll scrolls to the last row and re-lays out the window. It passes only when the
        // adapter holds all 21 followed users.
        ServerSession.await(() -> {
            RecyclerView list = following();
            if (list == null || list.getAdapter() == null) {
                return false;
            }
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            laidOut(activity.getWindow().getDecorView());
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 21;
        });
    }

    @Test
    public void pullOnTheSharePickersListStartsItsRefresh() throws Exception {
        // one of the users that sharePickerListsEveryFollowedUser follows: the guest's follows outlast a test
        long uid = guest.call("requestLogin", "phoneNumber", "55506810", "countryCode", "1")
                .getAsJsonObject("result").getAsJsonObject("user").get("uid").getAsLong();
        guest.call("createConcerns", "targetId", String.valueOf(uid));
        activity.findViewById(IdRes.menu_share).performClick();
        ServerSession.await(() -> shareDialog() != null);
        ((ViewPager) shareDialog().getView().findViewById(R.id.view_pager)).setCurrentItem(2); // following
        ServerSession.await(() -> following() != null && following().getAdapter() != null
                && !((BaseQuickAdapter<?, ?>) following().getAdapter()).getData().isEmpty());

        // the list lies in the pull-to-refresh, whose spinner shows once it is pulled far enough
        SwipeRefreshLayout pulled = (SwipeRefreshLayout) following().getParent();
        // Touch down near the top, 13 moves from 40 to 640 in steps of 50, and up at 640 form a
        // pull long enough to trigger the spinner.
        pulled.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 640; y += 50) {
            pulled.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pulled.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 100, 640, 0));
        // Checked right after the up event, so only the start of the refresh is asserted.
        assertTrue(pulled.isRefreshing());
    }

    /**
     * Returns the share dialog once it has a view, else null.
     */
    private MultiSelectUserDialog shareDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MultiSelectUserDialog && fragment.getView() != null) {
                return (MultiSelectUserDialog) fragment;
            }
        }
        return null;
    }

    /**
     * Calls shareDialog without a null check, so callers must first wait for the dialog. Returns
     * the first FollowListFragment's list after a layout pass, or null before that page exists.
     */
    private RecyclerView following() {
        for (Fragment page : shareDialog().getChildFragmentManager().getFragments()) {
            if (page instanceof FollowListFragment && page.getView() != null) {
                RecyclerView list = page.getView().findViewById(R.id.recyclerView);
                laidOut(list);
                return list;
            }
        }
        return null;
    }

    private CountdownAdapter seats() {
        // The cast assumes the seat grid's adapter is a CountdownAdapter; it is null until the
        // screen sets one, which the setUp wait tolerates.
        return (CountdownAdapter) ((RecyclerView) activity.findViewById(R.id.rv_seats)).getAdapter();
    }

    /** The effect view of seat 1, where the seated user's emoji plays. */
    private SVGAImageView seatEffect() {
        RecyclerView grid = laidOut(activity.findViewById(R.id.rv_seats));
        // The layout pass first makes position 0 have a holder; without it this would throw on
        // null.
        return grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.svga_effect);
    }

    /**
     * Lays out the window, then returns the first RecyclerView inside the first EmojiFragment with
     * a view.
     */
    private RecyclerView emojis() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmojiFragment && fragment.getView() != null) {
                laidOut(activity.getWindow().getDecorView());
                return find(fragment.getView());
            }
        }
        return null;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * RecyclerView found, or null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lays out the whole window at 1080 by 1920 whatever view is passed, then returns that view
     * unchanged so calls can wrap an expression.
     */
    private <T extends View> T laidOut(T view) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return view;
    }

}
