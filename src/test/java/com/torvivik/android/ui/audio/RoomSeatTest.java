package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.buyGems;
import static com.torvivik.android.ui.audio.RoomTests.dialog;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.imserver.ImServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.SeatInfo;
import com.torvivik.android.ui.audio.adapter.CountdownAdapter;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.zego.helper.ZGBaseHelper;
import com.torvivik.android.ui.audio.dialog.PaidActionDialog;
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

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seats in a host's (paid) room against the app server replacement: the host locks an empty seat
 * from the seat menu; a user pays to sit and stands up from the own profile card; another user
 * grabs an occupied seat from its user's card and pays for it; each seat change reaches the
 * room's other members.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomSeatTest {

    private final List<ActivityController<AudioRoomActivity>> screens = new ArrayList<>();
    private ImServer imServer;
    private Socket owner;

    @After
    public void tearDown() throws IOException {
        for (ActivityController<AudioRoomActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (imServer != null) {
            LiveRoomManager.getInstance().leaveRoom();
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

        seatView(activity, 1).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.second_option).performClick();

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
        ServerSession.await(() -> dialog(activity, PaidActionDialog.class) != null);
        dialog(activity, PaidActionDialog.class).getView().findViewById(R.id.tv_confirm).performClick();
        ServerSession.await(() -> seat(guest, roomId, 2).get("userId").getAsLong() == guestId);
        assertEquals(90, guest.refreshUser().get("gems").getAsInt());
        ServerSession.await(() -> seats(activity).getData().get(2).getUserId() == guestId);

        seatView(activity, 2).performClick();
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null
                && dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).isShown());
        dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).performClick();
        ServerSession.await(() -> seat(guest, roomId, 2).get("userId").getAsLong() == 0);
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
        guest.call("seatOperation", "seatId", String.valueOf(roomId), "status", "3", "type", "6");
        // an earlier test's room, which only closed its screen, still publishes as its user would
        ZGBaseHelper.getInstance().logoutRoom();
        AudioFloatManager.getInstance().reset();
        AudioRoomActivity activity = enter(roomId);
        ServerSession.await(() -> seats(activity).getData().get(2).getUserId() == guestId && ownerPublishing(hostId));

        seatView(activity, 2).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.first_option).performClick(); // View profile
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null
                && dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).isShown());
        dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.kick_button).performClick();
        // with no IM server here, only the stand-up's own answer empties the seat on screen
        ServerSession.await(() -> seats(activity).getData().get(2).getUserInfo() == null);
        assertEquals(0, seat(host, roomId, 2).get("userId").getAsLong());
        assertTrue(ownerPublishing(hostId));
    }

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
        sitter.call("seatOperation", "seatId", String.valueOf(roomId), "status", "4", "type", "6");
        ServerSession grabber = gemsUser("5550673");
        long grabberId = grabber.refreshUser().get("uid").getAsLong();
        ServerSession.fetchConfig();
        assertEquals(sitterId, seat(grabber, roomId, 3).get("userId").getAsLong());
        AudioRoomActivity activity = enter(roomId);

        seatView(activity, 3).performClick();
        ServerSession.await(() -> dialog(activity, UserProfileDialog.class) != null
                && dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.seat_button)
                        .getVisibility() == View.VISIBLE);
        dialog(activity, UserProfileDialog.class).getView().findViewById(R.id.seat_button).performClick();
        ServerSession.await(() -> dialog(activity, PaidActionDialog.class) != null);
        TextView confirm = dialog(activity, PaidActionDialog.class).getView().findViewById(R.id.tv_confirm);
        assertTrue(confirm.getText().toString(), confirm.getText().toString().endsWith(" 10 gems)"));
        confirm.performClick();

        ServerSession.await(() -> seat(grabber, roomId, 3).get("userId").getAsLong() == grabberId);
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
        AudioRoomActivity activity = enter(roomId);
        other.call("roomInfo", "roomId", String.valueOf(roomId));
        other.call("seatOperation", "seatId", String.valueOf(roomId), "status", "1", "type", "6");

        seatView(activity, 0).performClick();
        ServerSession.await(() -> seats(activity).getData().get(0).getUserId() == otherId);
        assertEquals(otherId, seat(other, roomId, 0).get("userId").getAsLong());
    }

    @Test
    public void seatChangesReachEveryoneInTheRoom() throws Exception {
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession host = ServerSession.signIn("5550678");
        long roomId = room(host, "Seat news");
        owner = RoomTests.enterRoom(host, roomId);
        ServerSession other = ServerSession.signIn("5550679");
        other.call("updateInfo", "firstName", "Mai");
        long otherId = other.refreshUser().get("uid").getAsLong();
        other.call("roomInfo", "roomId", String.valueOf(roomId));
        ServerSession me = ServerSession.signIn("5550680");
        long myId = me.refreshUser().get("uid").getAsLong();
        me.imLogin();
        AudioRoomActivity activity = enter(roomId);
        ServerSession.await(() -> imServer.getRoomMembers(roomId).contains(myId));

        other.call("seatOperation", "seatId", String.valueOf(roomId), "status", "2", "type", "6");
        ServerSession.await(() -> seats(activity).getData().get(1).getUserId() == otherId);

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

        host.call("seatOperation", "seatId", String.valueOf(roomId), "status", "5", "type", "4");
        ImageView speak = activity.findViewById(IdRes.menu_speak);
        ServerSession.await(() -> seats(activity).getData().get(4).getSupportMic() == 0
                && shadowOf(speak.getDrawable()).getCreatedFromResId() == DrawableRes.im_live_input_menu_speak_forbidden);

        host.call("seatOperation", "seatId", String.valueOf(roomId), "status", "2", "type", "3");
        View decor = activity.getWindow().getDecorView();
        ServerSession.await(() -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return RoomTests.shows(activity.binding.chatListView, "Mai was removed from seat 2");
        });
        SeatInfo freed = seats(activity).getData().get(1);
        assertTrue(freed.getStatus() == 0 && freed.getUserId() == 0 && freed.getUserInfo() == null);
    }

    /** Exit takes the user out of the room's online list and frees the seat the user held. */
    @Test
    public void aUserWhoExitsLeavesTheOnlineListAndTheSeat() throws Exception {
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession host = ServerSession.signIn("5551401");
        long roomId = room(host, "Leaving early");
        owner = RoomTests.enterRoom(host, roomId);
        ServerSession me = ServerSession.signIn("5551402");
        long myId = me.refreshUser().get("uid").getAsLong();
        me.imLogin();
        AudioRoomActivity activity = enter(roomId);
        ServerSession.await(() -> imServer.getRoomMembers(roomId).contains(myId));
        seatView(activity, 2).performClick();
        ServerSession.await(() -> seat(host, roomId, 2).get("userId").getAsLong() == myId);

        activity.binding.ivClose.performClick();
        ServerSession.await(() -> dialog(activity, TwoButtonDialog.class) != null);
        dialog(activity, TwoButtonDialog.class).getView().findViewById(R.id.secondary_button).performClick();

        JsonObject seat;
        do {
            seat = JsonParser.parseString(RoomTests.next(owner, "LIVE_AUDIO_ROOM_SEAT_ACTION").getExt()).getAsJsonObject();
        } while (!"STAND_UP".equals(seat.get("seatAction").getAsString()));
        assertEquals(3, seat.get("seatId").getAsInt());
        assertEquals(0, seat.getAsJsonObject("seatInfo").get("userId").getAsLong());
        JsonObject online = host.call("onlineUsers", "roomId", String.valueOf(roomId)).getAsJsonObject("result");
        assertEquals(1, online.get("total").getAsInt());
        assertTrue(!online.toString().contains("\"uid\":" + myId));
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

        boolean[] payment = new boolean[1];
        ServerSession.await(() -> payment[0] |= startedPayment());
        assertEquals(0, seat(guest, roomId, 0).get("userId").getAsLong());
    }

    /** Whether the app has started one of the screens PayActivity routes to (other starts pass). */
    private static boolean startedPayment() {
        List<String> screens = Arrays.asList(PayActivity.class.getName(), PayActivity2.class.getName(),
                LimitedGemsActivity.class.getName());
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && screens.contains(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** A seeded host account signed in through the app's account register call. */
    private static ServerSession hostSignIn(String account) throws Exception {
        String token = ServerSession.signIn("5550670").call("requestRegister", "account", account)
                .getAsJsonObject("result").get("token").getAsString();
        java.lang.reflect.Constructor<ServerSession> session =
                ServerSession.class.getDeclaredConstructor(AppServer.class, String.class);
        session.setAccessible(true);
        ServerSession host = session.newInstance(AppServer.shared(), token);
        DevicePrefs.getInstance().setToken(token);
        host.refreshUser();
        return host;
    }

    /** The host's room: a new one, or the one the host already has. */
    private static long hostRoom(ServerSession host, String name) throws IOException {
        host.call("createRoom", "type", "1", "entityId", "1", "entityType", "0", "position", name, "duration", "5");
        JsonObject prepared = host.call("prepareRoom").getAsJsonObject("result");
        assertEquals(2, prepared.get("roomType").getAsInt());
        return prepared.get("roomId").getAsLong();
    }

    private static ServerSession gemsUser(String phone) throws IOException {
        ServerSession user = ServerSession.signIn(phone);
        buyGems(user);
        assertEquals(100, user.refreshUser().get("gems").getAsInt());
        return user;
    }

    private AudioRoomActivity enter(long roomId) throws InterruptedException {
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 2)).setup();
        screens.add(screen);
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> seats(activity) != null && seats(activity).getItemCount() == 8);
        return activity;
    }

    private static CountdownAdapter seats(AudioRoomActivity activity) {
        return (CountdownAdapter) ((RecyclerView) activity.findViewById(R.id.rv_seats)).getAdapter();
    }

    private static View seatView(AudioRoomActivity activity, int index) {
        RecyclerView seats = activity.findViewById(R.id.rv_seats);
        seats.measure(0, 0);
        seats.layout(0, 0, 1080, 600);
        return seats.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.iv_avatar);
    }

    private static JsonObject seat(ServerSession session, long roomId, int index) {
        try {
            return session.call("seatInfo", "roomId", String.valueOf(roomId))
                    .getAsJsonObject("result").getAsJsonArray("seatList").get(index).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

}
