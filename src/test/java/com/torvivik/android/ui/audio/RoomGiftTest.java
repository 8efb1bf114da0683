/*
 * Each test starts an IM server joined to the shared app server, points the IM SDK at the port
 * that start returns, signs in a room owner and a guest, and opens the room screen as the guest,
 * whose gem balance the checks follow. sendOne then drives the gift panel only by clicks, calling
 * layout between steps so the panel's RecyclerViews bind the rows it taps. giftFragment and
 * dailyRanking return null until their fragments have views, so they can serve directly as wait
 * conditions. tearDown undoes the screen, the live room, the IM login, the owner's socket, the
 * gift relay and the IM server, in that order.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.liveinput.GiftFragment;
import com.cloud.imserver.ImServer;
import com.google.gson.JsonArray;
import com.opensource.svgaplayer.SVGADrawable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.ContributorResponse;
import com.torvivik.android.ui.audio.contribute.DailyContributeFragment;
import com.torvivik.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

/**
 * Sending a gift from a room's gift panel against the app server and IM server replacements: the
 * sender's gems drop on the server, the gift's banner shows in the room and reaches the room's
 * other member, and the room's daily contribution list shows the sender; a gift with an effect
 * plays its animation over the room.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    /**
     * Started inside each test and stopped in tearDown.
     */
    private ImServer imServer;
    /**
     * Null until a test builds the room screen; tearDown checks it before destroying.
     */
    private ActivityController<AudioRoomActivity> screen;
    /**
     * The owner's IM connection from RoomTests.enterRoom, opened only by the first test;
     * RoomTests.next reads the owner's pushes from it.
     */
    private Socket owner;

    @After
    public void tearDown() throws IOException {
        if (screen != null) screen.pause().stop().destroy();
        LiveRoomManager.getInstance().leaveRoom();
        IMManager.getInstance().logout();
        if (owner != null) owner.close();
        // AppServer.shared() is one server kept across tests, so its gift relay is cleared here
        // rather than left in place for the next test.
        AppServer.shared().setRoomGiftRelay(null);
        imServer.stop();
    }

    @Test
    public void giftChargesSenderShowsInRoomAndContributionRanking() throws Exception {
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession owner = ServerSession.signIn("5550621");
        owner.call("updateInfo", "firstName", "Olga");
        long roomId = room(owner, "Gift night");
        this.owner = RoomTests.enterRoom(owner, roomId);
        ServerSession guest = ServerSession.signIn("5550622");
        guest.call("updateInfo", "firstName", "Gina");
        // The guest's gems come from an order for product 1 that the test marks paid on the server
        // itself, with no payment screen; the assertion pins the starting balance of 100 that the
        // later 99 is counted from.
        String orderNo = guest.call("pCreateOrder", "productId", "1", "checkCode", "gems_100")
                .getAsJsonObject("result").get("orderNo").getAsString();
        guest.server.markOrderPaid(orderNo);
        long guestId = guest.refreshUser().get("uid").getAsLong();
        assertEquals(100, guest.refreshUser().get("gems").getAsInt());
        guest.imLogin();

        Intent intent = AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1);
        screen = Robolectric.buildActivity(AudioRoomActivity.class, intent).setup();
        AudioRoomActivity activity = screen.get();
        // sendOne takes the member list at panel index 0 and the bottom bar at index 2, so all
        // three children must exist; the guest must also be in the IM room before a gift can reach
        // the room's other member.
        ServerSession.await(() -> activity.binding.giftPanel.getChildCount() == 3
                && giftFragment(activity) != null && imServer.getRoomMembers(roomId).contains(guestId));

        sendOne(activity, 0); // the Clap, 1 gem

        // An exception from the refresh is treated as a false check, so it does not end the wait.
        ServerSession.await(() -> {
            try {
                return guest.refreshUser().get("gems").getAsInt() == 99;
            } catch (Exception e) {
                return false;
            }
        });
        ViewGroup banners = activity.binding.giftCommonContainer;
        ServerSession.await(() -> banners.getChildCount() == 1);
        assertEquals("Gina", ((TextView) banners.findViewById(IdRes.im_live_gift_view_from_nick)).getText().toString());
        assertEquals("Olga", ((TextView) banners.findViewById(IdRes.im_live_gift_view_to_nick)).getText().toString());
        // The gift also reaches the owner's IM connection as a LIVE_GIFT message from the guest,
        // whose ext JSON carries the gift count and the receiver's nickname.
        PbFrame.LiveMsg gift = RoomTests.next(this.owner, "LIVE_GIFT");
        assertEquals(guestId, gift.getFromUin());
        JsonObject ext = JsonParser.parseString(gift.getExt()).getAsJsonObject();
        assertEquals(1, ext.getAsJsonObject("giftInfo").get("num").getAsInt());
        assertEquals("Olga", ext.getAsJsonObject("userInfo").get("nickname").getAsString());

        // After the one-gem gift, the server's daily list for the room ranks the guest first.
        JsonArray daily = guest.call("daily", "roomId", String.valueOf(roomId)).getAsJsonArray("result");
        assertEquals(guestId, daily.get(0).getAsJsonObject().get("userId").getAsLong());

        activity.binding.ivContribution.performClick();
        // dailyRanking stays null until the contribution dialog's daily page has a view and an
        // adapter, so the size check only runs on real data.
        ServerSession.await(() -> dailyRanking(activity) != null && dailyRanking(activity).size() == 1);
        assertEquals(guestId, dailyRanking(activity).get(0).getUserId());
    }

    @Test
    public void effectGiftPlaysItsAnimation() throws Exception {
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession owner = ServerSession.signIn("5553001");
        long roomId = RoomTests.room(owner, "Rocket night");
        ServerSession guest = ServerSession.signIn("5553002");
        // buyGems covers the Rocket's 100 gems.
        RoomTests.buyGems(guest);
        guest.refreshUser();
        guest.imLogin();

        screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> activity.binding.giftPanel.getChildCount() == 3 && giftFragment(activity) != null);
        sendOne(activity, 2); // the Rocket, 100 gems, which has an effect

        // The effect is ready once the SVGA view holds an SVGADrawable.
        ServerSession.await(() -> activity.binding.svgaGift.getDrawable() instanceof SVGADrawable);
        // Ten seconds of main-looper time are run at once, so the animation reaches its end
        // without real waiting and the view is then hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, activity.binding.svgaGift.getVisibility()); // played to its end
    }

    /** Opens the gift panel and sends one of the gift at that position to the first member. */
    private static void sendOne(AudioRoomActivity activity, int giftPosition) throws InterruptedException {
        activity.findViewById(IdRes.menu_gift).performClick();
        ViewGroup panel = activity.binding.giftPanel;
        // Robolectric gives the window no real layout pass, so the decor is measured and laid out
        // by hand; RecyclerView only creates the holders that findViewHolderForAdapterPosition
        // returns while it lays out.
        layout(activity);
        RecyclerView members = (RecyclerView) panel.getChildAt(0);
        ServerSession.await(() -> members.getAdapter().getItemCount() == 1);
        // This is laid out again because the member row only exists once the adapter has filled;
        // that single member receives the gift.
        layout(activity);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The gift grid lives in the GiftFragment's own view and is found by the IM library's id.
        RecyclerView gifts = giftFragment(activity).getView().findViewById(IdRes.recycleView);
        layout(activity);
        gifts.findViewHolderForAdapterPosition(giftPosition).itemView.performClick();
        // In the bottom bar, child 1 is the count spinner and child 2 is the send button.
        ViewGroup bottom = (ViewGroup) panel.getChildAt(2);
        Spinner number = (Spinner) bottom.getChildAt(1);
        // This picks the entry equal to Integer 1. With no such entry the spinner keeps its
        // current choice, and with several the last one wins.
        for (int i = 0; i < number.getCount(); i++) {
            if (Integer.valueOf(1).equals(number.getItemAtPosition(i))) {
                number.setSelection(i);
            }
        }
        bottom.getChildAt(2).performClick();
    }

    private static void layout(AudioRoomActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns the first GiftFragment that has a view, or null while the panel's fragment is absent
     * or its view is not yet created.
     */
    private static GiftFragment giftFragment(AudioRoomActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GiftFragment && fragment.getView() != null) {
                return (GiftFragment) fragment;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<ContributorResponse> dailyRanking(AudioRoomActivity activity) {
        // The contribution list is a page inside a dialog fragment, so the child fragments of each
        // added top-level fragment are searched for the daily page.
        for (Fragment dialog : activity.getSupportFragmentManager().getFragments()) {
            if (!dialog.isAdded()) continue;
            FragmentManager children = dialog.getChildFragmentManager();
            for (Fragment page : children.getFragments()) {
                if (page instanceof DailyContributeFragment && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.recycler_view);
                    assertNotNull(list);
                    // This is null while the page's list has no adapter yet; otherwise the
                    // unchecked cast reads the adapter's backing list.
                    return list.getAdapter() == null ? null
                            : ((BaseQuickAdapter<ContributorResponse, ?>) list.getAdapter()).getData();
                }
            }
        }
        return null;
    }
}
