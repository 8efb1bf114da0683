/*
 * Tests run against the shared app server; those that need pushes call imRoom, which starts an IM
 * server and puts the host's connection (owner) into the room so pushes can be read from that
 * socket. hostSignIn and hostRoom set up a seeded host and that host's paid room. enter opens the
 * room screen, waits for eight seats and keeps each controller in screens for tearDown. Checks
 * compare three views of a seat: the server's seatInfo through seat, the screen's CountdownAdapter
 * through seats, and pushes read from owner. Seat indexes on screen and in seatList start at 0,
 * while seatOperation's status argument and pushed seatId count from 1, so index 2 is seat 3.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.buyGems;
import static com.torvivik.android.ui.audio.RoomTests.dialog;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.imserver.ImServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.SeatInfo;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.audio.adapter.CountdownAdapter;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.floatview.FloatWindowManager;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.ui.audio.dialog.PaidActionDialog;
import com.torvivik.android.ui.audio.dialog.RoomUserDialog;
import com.torvivik.android.ui.audio.dialog.TwoButtonDialog;
import com.torvivik.android.ui.audio.dialog.UserProfileDialog;
import com.torvivik.android.ui.limited2.LimitedGemsActivity;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.pay.PayActivity2;
import com.torvivik.server.AppServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seats in a host's (paid) room against the app server replacement: the host locks an empty seat
 * from the seat menu; a user pays to sit and stands up from the own profile card; another user
 * grabs an occupied seat from its user's card and pays for it; each seat change reaches the
 * room's other members; Exit frees the seat, Minimize keeps it; a room opened from an open room
 * (its own intent, or a live invite taken there) is joined.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSeatTest {

    /**
     * Every room screen a test builds, destroyed in tearDown; a test that destroys a screen itself
     * removes it from the list first.
     */
    private final List<ActivityController<AudioRoomActivity>> screens = new ArrayList<>();
    /**
     * Set only by imRoom; tearDown uses it to tell whether IM cleanup is needed.
     */
    private ImServer imServer;
    /**
     * The host's IM connection from RoomTests.enterRoom, set together with imServer; pushes are
     * read from it and test frames are written to it.
     */
    private Socket owner;

    @After
    public void tearDown() throws IOException {
        for (ActivityController<AudioRoomActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Only tests that called imRoom started an IM server and opened owner. Only they leave the
        // room, reset the float manager's in-room flag, log out and close the connection.
        if (imServer != null) {
            LiveRoomManager.getInstance().leaveRoom();
            AudioFloatManager.getInstance().setInRoom(false);
            IMManager.getInstance().logout();
            owner.close();
            imServer.stop();
        }
    }

    @Test
    public void hostLocksEmptySeat() throws Exception {
        ServerSession host = hostSignIn("anchor3");
        long roomId = hostRoom(host, "Locked talk");
        AudioRoomActivity activity = enter(roomId);

        // Seat index 1 is empty, so the host's tap opens a popup menu whose second option locks
        // the seat.
        seatView(activity, 1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.second_option).performClick();

        // The lock must land both on the server and in the screen's adapter, where the seat's
        // status becomes 1.
        ServerSession.await(() -> seat(host, roomId, 1).get("status").getAsInt() == 1);
        ServerSession.await(() -> seats(activity).getData().get(1).getStatus() == 1);
    }

    @Test
    public void payForSeatThenStandUp() throws Exception {
        ServerSession host = hostSignIn("anchor4");
        long roomId = hostRoom(host, "Paid talk");
        ServerSession guest = gemsUser("5550671");
        long guestId = guest.refreshUser().get("uid").getAsLong();
        AudioRoomActivity activity = enter(roomId);

        seatView(activity, 2).performClick();
        // Seat index 2 in the host's room is paid, so the tap first asks for payment.
        ServerSession.await(() -> dialog(activity, PaidActionDialog.class) != null);
        dialog(activity, PaidActionDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        ServerSession.await(() -> seat(guest, roomId, 2).get("userId").getAsLong() == guestId);
        // 100 gems less 10 for the seat.
        assertEquals(90, guest.refreshUser().get("gems").getAsInt());
        ServerSession.await(() -> seats(activity).getData().get(2).getUserId() == guestId);

        // Tapping one's own seat opens one's own profile card, whose kick_button stands the user
        // up; the wait also requires the button to be shown before the tap.
        seatView(activity, 2).performClick();
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null
                && dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).isShown());
        dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).performClick();
        ServerSession.await(() -> seat(guest, roomId, 2).get("userId").getAsLong() == 0);
        // A freed seat has user id 0 on the server and no user info on screen.
        ServerSession.await(() -> seats(activity).getData().get(2).getUserInfo() == null);
    }

    /** The owner's stand-up control on a guest's card frees the guest's seat; the owner goes on publishing. */
    @Test
    public void ownerFreesAGuestsSeatAndKeepsPublishing() throws Exception {
        ServerSession guest = gemsUser("5550681");
        long guestId = guest.refreshUser().get("uid").getAsLong();
        ServerSession host = hostSignIn("anchor3");
        long hostId = host.refreshUser().get("uid").getAsLong();
        long roomId = hostRoom(host, "Owner's talk");
        guest.call("roomInfo", "roomId", String.valueOf(roomId));
        // The guest sits directly on the server: status 3 is seat number 3 (index 2), and type 6
        // is the sitting action the other tests use as well.
        guest.call("seatOperation", "seatId", String.valueOf(roomId), "status", "3", "type", "6");
        // an earlier test's room, which only closed its screen, still publishes as its user would
        ZGBaseHelper.getInstance().logoutRoom();
        AudioFloatManager.getInstance().reset();
        AudioRoomActivity activity = enter(roomId);
        // Both must hold before the tap: the guest on seat index 2, and the host's own stream
        // among the published ones.
        ServerSession.await(() -> seats(activity).getData().get(2).getUserId() == guestId && ownerPublishing(hostId));

        // On another user's seat the owner gets a popup whose first option opens that user's
        // profile.
        seatView(activity, 2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.first_option).performClick(); // View profile
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null
                && dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).isShown());
        dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).performClick();
        // with no IM server here, only the stand-up's own answer empties the seat on screen
        ServerSession.await(() -> seats(activity).getData().get(2).getUserInfo() == null);
        assertEquals(0, seat(host, roomId, 2).get("userId").getAsLong());
        // Standing the guest up must not stop the owner's own publishing.
        assertTrue(ownerPublishing(hostId));
    }

    /**
     * This matches any published stream id that ends in an underscore followed by the host's id;
     * for host 42, "r_42" matches but "r_142" does not.
     */
    private static boolean ownerPublishing(long hostId) {
        for (String stream : com.zego.zegoliveroom.ZegoLiveRoom.publishedStreamIDs()) {
            if (stream.endsWith("_" + hostId)) return true;
        }
        return false;
    }

    @Test
    public void grabOccupiedSeatAndPay() throws Exception {
        ServerSession host = hostSignIn("anchor5");
        long roomId = hostRoom(host, "Grab talk");
        ServerSession sitter = gemsUser("5550672");
        long sitterId = sitter.refreshUser().get("uid").getAsLong();
        sitter.call("roomInfo", "roomId", String.valueOf(roomId));
        // The sitter takes seat 4 (index 3) before the grabber opens the room.
        sitter.call("seatOperation", "seatId", String.valueOf(roomId), "status", "4", "type", "6");
        ServerSession grabber = gemsUser("5550673");
        long grabberId = grabber.refreshUser().get("uid").getAsLong();
        ServerSession.fetchConfig();
        // The grabber's own server view already shows the sitter on that seat.
        assertEquals(sitterId, seat(grabber, roomId, 3).get("userId").getAsLong());
        AudioRoomActivity activity = enter(roomId);

        seatView(activity, 3).performClick();
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null
                && dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.seat_button)
                        .getVisibility() == View.VISIBLE);
        // On an occupied seat the user's card offers seat_button, which leads to the payment for
        // taking the seat.
        dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.seat_button).performClick();
        ServerSession.await(() -> dialog(activity, PaidActionDialog.class) != null);
        TextView confirm = dialog(activity, PaidActionDialog.class).getView().findViewById(R.id.tv_confirm);
        // The confirm text must end with the price, " 10 gems)"; the text is printed if the check
        // fails.
        assertTrue(confirm.getText().toString(), confirm.getText().toString().endsWith(" 10 gems)"));
        confirm.performClick();

        ServerSession.await(() -> seat(grabber, roomId, 3).get("userId").getAsLong() == grabberId);
        // 100 gems less 10 for taking the seat.
        assertEquals(90, grabber.refreshUser().get("gems").getAsInt());
        ServerSession.await(() -> seats(activity).getData().get(3).getUserId() == grabberId);
    }

    @Test
    public void seatTakenMeanwhileShowsItsUser() throws Exception {
        ServerSession owner = ServerSession.signIn("5550674");
        long roomId = room(owner, "Busy seats");
        ServerSession other = ServerSession.signIn("5550675");
        long otherId = other.refreshUser().get("uid").getAsLong();
        ServerSession.signIn("5550676");
        // The screen opens before the other user sits on seat 1 (index 0), so its seat list is
        // stale at the tap.
        AudioRoomActivity activity = enter(roomId);
        other.call("roomInfo", "roomId", String.valueOf(roomId));
        other.call("seatOperation", "seatId", String.valueOf(roomId), "status", "1", "type", "6");

        seatView(activity, 0).performClick();
        // Tapping the now-taken seat must make the screen show its user instead of seating this
        // user there; the server check below confirms the other user kept it.
        ServerSession.await(() -> seats(activity).getData().get(0).getUserId() == otherId);
        assertEquals(otherId, seat(other, roomId, 0).get("userId").getAsLong());
    }

    @Test
    public void seatChangesReachEveryoneInTheRoom() throws Exception {
        ServerSession host = ServerSession.signIn("5550678");
        long roomId = imRoom(host, "Seat news");
        ServerSession other = ServerSession.signIn("5550679");
        other.call("updateInfo", "firstName", "Mai");
        long otherId = other.refreshUser().get("uid").getAsLong();
        other.call("roomInfo", "roomId", String.valueOf(roomId));
        // This user's IM uid, compared with the pushed and on-screen seats below.
        AudioRoomActivity activity = enterAs("5550680", roomId);
        long myId = IMManager.getInstance().getUid();

        // The other user sits on seat 2 (index 1) after the screen is open, so only a push can
        // update the screen.
        other.call("seatOperation", "seatId", String.valueOf(roomId), "status", "2", "type", "6");
        ServerSession.await(() -> seats(activity).getData().get(1).getUserId() == otherId);

        // This user taps index 4. The owner's pushes are then read until the one for seatId 5,
        // skipping earlier seat actions such as the other user's.
        seatView(activity, 4).performClick();
        JsonObject seat;
        do {
            seat = JsonParser.parseString(RoomTests.next(owner, "LIVE_AUDIO_ROOM_SEAT_ACTION").getExt()).getAsJsonObject();
        } while (seat.get("seatId").getAsInt() != 5);
        assertEquals("SIT_DOWN", seat.get("seatAction").getAsString());
        assertEquals(myId, seat.getAsJsonObject("seatInfo").getAsJsonObject("user").get("uid").getAsLong());
        // the sit's own answer, which the push can overtake, has landed
        AppServer server = AppServer.shared();
        ServerSession.await(() -> server.isQuiet(150) && seats(activity).getData().get(4).getUserId() == myId);

        // Status 5 with type 4 targets seat 5 (index 4), which is this user's seat; its mic
        // support drops to 0 and the speak menu shows the forbidden image.
        host.call("seatOperation", "seatId", String.valueOf(roomId), "status", "5", "type", "4");
        ImageView speak = activity.findViewById(IdRes.menu_speak);
        ServerSession.await(() -> seats(activity).getData().get(4).getSupportMic() == 0
                && shadowOf(speak.getDrawable()).getCreatedFromResId() == DrawableRes.im_live_input_menu_speak_forbidden);

        // Status 2 with type 3 targets seat 2 (index 1); the screen must show the removal notice
        // and reset that seat's status, user id and user info.
        host.call("seatOperation", "seatId", String.valueOf(roomId), "status", "2", "type", "3");
        ServerSession.await(() -> RoomTests.shows(laidOut(activity), "Mai was removed from seat 2"));
        SeatInfo freed = seats(activity).getData().get(1);
        assertTrue(freed.getStatus() == 0 && freed.getUserId() == 0 && freed.getUserInfo() == null);
    }

    /** Exit takes the user out of the room's online list and frees the seat the user held. */
    @Test
    public void aUserWhoExitsLeavesTheOnlineListAndTheSeat() throws Exception {
        ServerSession host = ServerSession.signIn("5551401");
        long roomId = imRoom(host, "Leaving early");
        AudioRoomActivity activity = enterAs("5551402", roomId);
        long myId = IMManager.getInstance().getUid();
        seatView(activity, 2).performClick();
        ServerSession.await(() -> seat(host, roomId, 2).get("userId").getAsLong() == myId);

        close(activity, R.id.secondary_button); // Exit

        JsonObject seat;
        // Pushes are read until the first STAND_UP, which must be seat 3 (index 2) with user id 0
        // in its info.
        do {
            seat = JsonParser.parseString(RoomTests.next(owner, "LIVE_AUDIO_ROOM_SEAT_ACTION").getExt()).getAsJsonObject();
        } while (!"STAND_UP".equals(seat.get("seatAction").getAsString()));
        assertEquals(3, seat.get("seatId").getAsInt());
        assertEquals(0, seat.getAsJsonObject("seatInfo").get("userId").getAsLong());
        JsonObject online = host.call("onlineUsers", "roomId", String.valueOf(roomId)).getAsJsonObject("result");
        // After the exit the online list has a total of 1, and this user's uid is not in it.
        assertEquals(1, online.get("total").getAsInt());
        assertTrue(!online.toString().contains("\"uid\":" + myId));
    }

    /** A room opened onto the open room screen is entered as after a fresh entry, and left by its Exit. */
    @Test
    public void aRoomOpenedFromAnOpenRoomIsJoinedAndLeft() throws Exception {
        ServerSession host = ServerSession.signIn("5551502");
        long hostId = host.refreshUser().get("uid").getAsLong();
        long roomId = imRoom(host, "Second room");
        // The first room belongs to a separately signed-in user whose IM connection is not in it;
        // the screen enters it before switching.
        long first = room(ServerSession.signIn("5551501"), "First room");
        AudioRoomActivity activity = enterAs("5551503", first);
        long myId = IMManager.getInstance().getUid();

        // The second room's intent goes to the existing screen through newIntent, not to a new
        // activity.
        screens.get(0).newIntent(AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 2));
        // A JOIN action from this user on the host's connection shows the screen entered the
        // second IM room.
        PbFrame.LiveMsg join;
        do {
            join = RoomTests.next(owner, "LIVE_AUDIO_ROOM_ACTION");
        } while (join.getFromUin() != myId);
        assertTrue(join.getExt().contains("JOIN"));
        // A TEXT frame written length-delimited on the host's connection is sent into the second
        // room; the screen shows it only if it now belongs to that room.
        PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.LIVE).setUid("hi").setLive(PbFrame.LiveMsg.newBuilder()
                .setMsgId("hi").setRoomId(roomId).setFromUin(hostId).setMsgType("TEXT").setContent("Welcome in"))
                .build().writeDelimitedTo(owner.getOutputStream());
        ServerSession.await(() -> RoomTests.shows(laidOut(activity), "Welcome in"));

        close(activity, R.id.secondary_button); // Exit
        // The wait runs until the server no longer lists this user in the second room.
        ServerSession.await(() -> !online(host, roomId).contains("\"uid\":" + myId));
    }

    /** A live invite taken on a seated user's room screen switches that screen to the inviting room. */
    @Test
    public void aLiveInviteTakenInARoomSwitchesTheScreenToIt() throws Exception {
        ServerSession host = ServerSession.signIn("5551506");
        long hostId = host.refreshUser().get("uid").getAsLong();
        long roomId = imRoom(host, "Inviting room");
        ServerSession firstHost = ServerSession.signIn("5551507");
        long first = room(firstHost, "First room");
        ServerSession me = ServerSession.signIn("5551508");
        me.server.markOrderPaid(me.call("pCreateOrder", "productId", "11", "checkCode", "vip_1m")
                .getAsJsonObject("result").get("orderNo").getAsString());
        long myId = me.refreshUser().get("uid").getAsLong();
        // IMSdk.url is copied into the im_base_url system property while HomeActivity runs, and
        // cleared in finally so later tests do not see it.
        System.setProperty("im_base_url", IMSdk.url);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            ServerSession.await(() -> IMManager.getInstance().isConnected());
            AudioRoomActivity activity = enter(first);
            seatView(activity, 2).performClick();
            ServerSession.await(() -> seat(me, first, 2).get("userId").getAsLong() == myId);

            // The invite names this user both in toUins and in the ext's uins, and its ext carries
            // the inviting room with room type 2.
            PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.LIVE).setUid("invite").setLive(PbFrame.LiveMsg.newBuilder()
                    .setMsgId("invite").setRoomId(roomId).setFromUin(hostId).setMsgType("LIVE_INVITE_ENTER_ROOM").addToUins(myId)
                    .setExt("{\"roomInfo\":{\"roomId\":" + roomId + ",\"roomType\":2},\"uins\":[" + myId + "]}"))
                    .build().writeDelimitedTo(owner.getOutputStream());
            ServerSession.await(() -> dialog(activity, RoomUserDialog.class) != null);
            dialog(activity, RoomUserDialog.class).getView().findViewById(R.id.action_button).performClick();
            // Started activities are taken off Robolectric's queue until the AudioRoomActivity
            // one; starts without a component are skipped.
            Intent invite;
            do {
                invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (invite.getComponent() == null || !AudioRoomActivity.class.getName().equals(invite.getComponent().getClassName()));
            // The invite's intent goes to the existing screen, which must switch rooms instead of
            // finishing.
            screens.get(0).newIntent(invite);
            assertFalse(activity.isFinishing());
            ServerSession.await(() -> RoomTests.shows(laidOut(activity), "Inviting room"));
            PbFrame.LiveMsg join;
            do {
                join = RoomTests.next(owner, "LIVE_AUDIO_ROOM_ACTION");
            } while (join.getFromUin() != myId);
            assertTrue(join.getExt().contains("JOIN"));
            // The server must list this user in the inviting room and no longer in the first one.
            ServerSession.await(() -> online(host, roomId).contains("\"uid\":" + myId) && !online(firstHost, first).contains("\"uid\":" + myId));
        } finally {
            home.pause().stop().destroy();
            System.clearProperty("im_base_url");
        }
    }

    /** Minimize keeps a seated user in the room and on the seat; the restored room shows the user seated. */
    @Test
    public void aSeatedUserWhoMinimizesKeepsTheSeat() throws Exception {
        // Robolectric's Settings.canDrawOverlays then returns true, so overlay permission reads as
        // granted when the room is minimized to the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        ServerSession host = ServerSession.signIn("5551504");
        long roomId = imRoom(host, "Kept seat");
        AudioRoomActivity activity = enterAs("5551505", roomId);
        long myId = IMManager.getInstance().getUid();
        seatView(activity, 2).performClick();
        ServerSession.await(() -> seat(host, roomId, 2).get("userId").getAsLong() == myId);

        close(activity, R.id.primary_button); // Minimize
        ServerSession.await(activity::isFinishing);
        // The finished screen is removed from screens before it is destroyed, so tearDown does not
        // destroy it a second time.
        screens.remove(0).pause().stop().destroy();
        // Restoring the floating window starts an AudioRoomActivity, which is read off the
        // started-activity queue and built as the restored screen.
        FloatWindowManager.getInstance().restore();
        Intent reopen;
        do {
            reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!AudioRoomActivity.class.getName().equals(reopen.getComponent().getClassName()));
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class, reopen).setup();
        // Added to screens so tearDown destroys it.
        screens.add(screen);
        AudioRoomActivity restored = screen.get();
        ServerSession.await(() -> seats(restored) != null && seats(restored).getData().size() == 8
                && seats(restored).getData().get(2).getUserId() == myId);

        // a line the user sends from the restored room reaches the owner after every push before it
        restored.findViewById(IdRes.edit).performClick();
        ((EditText) restored.findViewById(IdRes.input)).setText("Back again");
        restored.findViewById(IdRes.send).performClick();
        PbFrame.LiveMsg push;
        // Each frame before the user's line is parsed straight off the host's socket. None may
        // carry EXIT or STAND_UP, so minimizing left neither the seat nor the room along the way.
        while (!(push = PbFrame.Frame.parseDelimitedFrom(owner.getInputStream()).getLive()).getContent().equals("Back again")) {
            assertTrue(push.getExt(), !push.getExt().contains("EXIT") && !push.getExt().contains("STAND_UP"));
        }
        // The seat, the online list and the restored screen all still show this user.
        assertEquals(myId, seat(host, roomId, 2).get("userId").getAsLong());
        assertTrue(online(host, roomId).contains("\"uid\":" + myId));
        assertEquals(myId, seats(restored).getData().get(2).getUserId());
    }

    @Test
    public void paidSeatWithoutGemsOpensPayment() throws Exception {
        ServerSession host = hostSignIn("anchor6");
        long roomId = hostRoom(host, "Dear seats");
        ServerSession guest = ServerSession.signIn("5550677");
        AudioRoomActivity activity = enter(roomId);

        seatView(activity, 0).performClick();
        ServerSession.await(() -> dialog(activity, PaidActionDialog.class) != null);
        dialog(activity, PaidActionDialog.class).getView().findViewById(R.id.tv_confirm).performClick();

        // startedPayment drains the started-activity queue, so a payment start seen on one pass
        // would be gone on the next; the array keeps the result true once it has been seen.
        boolean[] payment = new boolean[1];
        ServerSession.await(() -> payment[0] |= startedPayment());
        // The unpaid sit leaves seat index 0 empty on the server.
        assertEquals(0, seat(guest, roomId, 0).get("userId").getAsLong());
    }

    /** Whether the app has started one of the screens PayActivity routes to (other starts pass). */
    private static boolean startedPayment() {
        List<String> screens = Arrays.asList(PayActivity.class.getName(), PayActivity2.class.getName(),
                LimitedGemsActivity.class.getName());
        Intent intent;
        // Each call consumes every start it reads, including non-payment ones; it stops at the
        // first payment screen and returns false when the queue runs empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screens.contains(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A seeded host account signed in through the app's account register call. */
    private static ServerSession hostSignIn(String account) throws Exception {
        // A signed-in user's requestRegister call for the host account returns that account's
        // token.
        String token = ServerSession.signIn("5550670").call("requestRegister", "account", account)
                .getAsJsonObject("result").get("token").getAsString();
        // ServerSession's constructor that takes the server and a token is not public, so
        // reflection opens it to build the host's session from the token.
        java.lang.reflect.Constructor<ServerSession> session =
                ServerSession.class.getDeclaredConstructor(AppServer.class, String.class);
        session.setAccessible(true);
        ServerSession host = session.newInstance(AppServer.shared(), token);
        // The device's stored token becomes the host's, so screens opened afterward run with it.
        DevicePrefs.getInstance().setToken(token);
        host.refreshUser();
        return host;
    }

    /** The host's room: a new one, or the one the host already has. */
    private static long hostRoom(ServerSession host, String name) throws IOException {
        // createRoom asks for a room with duration 5; prepareRoom then returns the host's current
        // room, which must have type 2, matching the 2 that enter passes to createRoomIntent.
        host.call("createRoom", "type", "1", "entityId", "1", "entityType", "0", "position", name, "duration", "5");
        JsonObject prepared = host.call("prepareRoom").getAsJsonObject("result");
        assertEquals(2, prepared.get("roomType").getAsInt());
        return prepared.get("roomId").getAsLong();
    }

    private static ServerSession gemsUser(String phone) throws IOException {
        ServerSession user = ServerSession.signIn(phone);
        buyGems(user);
        // buyGems must leave exactly 100 gems, the balance the paid-seat checks count down from.
        assertEquals(100, user.refreshUser().get("gems").getAsInt());
        return user;
    }

    /** The host's room with the host's IM connection in it (owner), on an IM server joined to the app server. */
    private long imRoom(ServerSession host, String name) throws Exception {
        // The IM server starts before the room is created, and the host's connection enters the
        // room once the room exists.
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        long roomId = room(host, name);
        owner = RoomTests.enterRoom(host, roomId);
        return roomId;
    }

    /** The user of the phone, logged in to the IM server, in the room's screen and IM room. */
    private AudioRoomActivity enterAs(String phone, long roomId) throws Exception {
        ServerSession.signIn(phone).imLogin();
        AudioRoomActivity activity = enter(roomId);
        // enter only waits for the seats; this also waits until the IM server lists this user in
        // the room, so pushes reach the screen.
        ServerSession.await(() -> imServer.getRoomMembers(roomId).contains(IMManager.getInstance().getUid()));
        return activity;
    }

    private AudioRoomActivity enter(long roomId) throws InterruptedException {
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 2)).setup();
        // Added before the wait, so tearDown destroys the screen even if the wait fails.
        screens.add(screen);
        AudioRoomActivity activity = screen.get();
        // The screen counts as ready once the seat adapter exists and holds eight seats.
        ServerSession.await(() -> seats(activity) != null && seats(activity).getItemCount() == 8);
        return activity;
    }

    /** Taps the room's close mark and then the button of its dialog. */
    private static void close(AudioRoomActivity activity, int button) throws InterruptedException {
        // Callers pass primary_button for Minimize and secondary_button for Exit.
        activity.binding.ivClose.performClick();
        ServerSession.await(() -> dialog(activity, TwoButtonDialog.class) != null);
        dialog(activity, TwoButtonDialog.class).getView().findViewById(button).performClick();
    }

    /** The screen laid out at 1080x1920. */
    private static View laidOut(AudioRoomActivity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    private static CountdownAdapter seats(AudioRoomActivity activity) {
        // Null until the seat list has an adapter, which the waits rely on.
        return (CountdownAdapter) ((RecyclerView) activity.findViewById(R.id.rv_seats)).getAdapter();
    }

    private static View seatView(AudioRoomActivity activity, int index) {
        RecyclerView seats = activity.findViewById(R.id.rv_seats);
        // measure(0, 0) is an UNSPECIFIED measure, and laying out into 1080x600 binds the seat
        // rows so the holder at the index exists; the tap target is that seat's avatar.
        seats.measure(0, 0);
        seats.layout(0, 0, 1080, 600);
        return seats.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.iv_avatar);
    }

    private static String online(ServerSession session, long roomId) {
        try {
            // The whole answer as text, so callers can search it for a user's uid.
            return session.call("onlineUsers", "roomId", String.valueOf(roomId)).toString();
        } catch (IOException e) {
            // Wrapping IOException in an AssertionError lets this helper and seat be called inside
            // wait conditions, where a network error fails the test.
            throw new AssertionError(e);
        }
    }

    private static JsonObject seat(ServerSession session, long roomId, int index) {
        try {
            // The seat at the 0-based index in seatList; for example, index 2 is pushed as seatId
            // 3.
            return session.call("seatInfo", "roomId", String.valueOf(roomId))
                    .getAsJsonObject("result").getAsJsonArray("seatList").get(index).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}
