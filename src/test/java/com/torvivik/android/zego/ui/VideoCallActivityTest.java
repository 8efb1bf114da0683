/*
 * Covers VideoCallActivity's dialing, incoming, VIP and billing paths, plus the greeting dialog
 * that follows a call. Most tests sign a user in, build the screen from a FeedUserInfo and the
 * IS_PASSIVE flag, and poll its binding. The billing test runs an IM server joined to the shared
 * AppServer with 300 ms call minutes. In that test the host's side is played by a raw socket and a
 * second room client, and the test waits for the call to end on insufficient balance. It then
 * checks the gems charged against the diamonds credited. Screens are destroyed inside each test,
 * since the class has no @After.
 */
package com.torvivik.android.zego.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.model.mediacall.IMMediaCallError;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.proto.PbCommon;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.imserver.ImServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity2;
import com.torvivik.server.AppServer;
import com.torvivik.android.zego.ui.gift.TagPickerDialog;
import com.torvivik.android.zego.ui.gift.TagPickerLauncher;
import com.zego.zegoliveroom.ZegoLiveRoom;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * An outgoing video call to a host: the screen asks the app server replacement for the call's
 * account before logging in to the call room, and the dialing screen shows the host's price from
 * that answer; a caller without VIP is sent to subscribe instead of being connected. Accept and
 * Decline show for an incoming call only. A connected call is charged the host's price for each
 * started minute until the caller can't pay the next one, which ends it; each call has its own room.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    /**
     * Checks that the dialing screen shows the host's price from the account answer.
     */
    @Test
    public void outgoingCallShowsHostPriceFromAccount() throws Exception {
        ServerSession caller = ServerSession.signIn("5550661");
        JsonObject host = null;
        // Finds the host by the seeded room name. If no room has that name, host stays null and
        // the next line throws NullPointerException.
        JsonArray rooms = caller.call("getAudioFragmentList", "id", "0", "url", "", "type", "1", "progress", "50")
                .getAsJsonObject("result").getAsJsonArray("roomList");
        for (JsonElement room : rooms) {
            if ("Amelia's room".equals(room.getAsJsonObject().get("name").getAsString())) {
                host = room.getAsJsonObject();
            }
        }
        long hostId = host.get("userId").getAsLong();
        JsonObject account = caller.call("getAccount", "accountId", String.valueOf(hostId), "type", "1", "version", "1")
                .getAsJsonObject("result");
        // The expected price comes from the same getAccount answer, not from a fixed number.
        String price = account.get("price").getAsString();

        FeedUserInfo user = new FeedUserInfo();
        user.setUserId(hostId);
        user.setUserName("host");
        // IS_PASSIVE false makes this an outgoing call, and DURATION starts at zero.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("USER", user).putExtra("IS_PASSIVE", false).putExtra("DURATION", 0L);
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        VideoCallActivity activity = screen.get();

        // The account answer arrives asynchronously, so the test waits until the price text is
        // filled.
        ServerSession.await(() -> activity.binding.dialingLayout.dialingPriceText.getText().length() > 0);
        // The trailing space makes a true prefix match: a price of 10 would not pass for a text
        // starting "100 ".
        assertTrue(activity.binding.dialingLayout.dialingPriceText.getText().toString().startsWith(price + " "));
        // isShown is true only if the view and all its ancestors are visible.
        assertFalse(activity.binding.incomingLayout.acceptButton.isShown());
        screen.pause().stop().destroy();
    }

    @Test
    public void incomingCallShowsAcceptAndDecline() throws Exception {
        ServerSession callee = ServerSession.signIn("5554101");
        FeedUserInfo caller = new FeedUserInfo();
        // The seeded host is the caller here, and IS_PASSIVE true marks the call as incoming.
        caller.setUserId(host(callee));
        caller.setUserName("host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("USER", caller).putExtra("IS_PASSIVE", true).putExtra("DURATION", 0L);
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        VideoCallActivity activity = screen.get();

        assertTrue(activity.binding.incomingLayout.acceptButton.isShown());
        assertTrue(activity.binding.incomingLayout.rejectButton.isShown());
        // The dialing cancel button must be hidden on an incoming call.
        assertFalse(activity.binding.dialingLayout.dialingCancelButton.isShown());
        screen.pause().stop().destroy();
    }
    @Test
    public void nonVipCallerIsSentToSubscribe() throws Exception {
        ServerSession caller = ServerSession.signIn("5550662");
        // The caller is confirmed as non-VIP first, so the redirect below is due to that status.
        assertEquals(0, caller.refreshUser().get("vipStatus").getAsInt());
        FeedUserInfo user = new FeedUserInfo();
        user.setUserId(host(caller));
        user.setUserName("host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("USER", user).putExtra("IS_PASSIVE", false).putExtra("DURATION", 0L);
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        VideoCallActivity activity = screen.get();
        // A visible price means the account answer has arrived and been handled.
        ServerSession.await(() -> activity.binding.dialingLayout.dialingPriceText.getVisibility() == View.VISIBLE);

        // Advances 30 seconds of main-looper time so any delayed redirect gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<String> started = new ArrayList<>();
        Intent next;
        // Drains every started intent. A null component is recorded as an empty string so implicit
        // intents do not throw.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(next.getComponent() == null ? "" : next.getComponent().getClassName());
        }
        // Either subscription screen passes, and the list of started classes is printed on
        // failure.
        assertTrue(started.toString(), started.contains(SubscriptionActivity.class.getName())
                || started.contains(SubscriptionActivity2.class.getName()));
        screen.pause().stop().destroy();
    }

    @Test
    public void connectedCallChargesEachStartedMinuteUntilTheGemsRunOut() throws Exception {
        // The IM server is joined to the shared app server, so call billing and the balances
        // checked here use the same accounts.
        AppServer appServer = AppServer.shared();
        ImServer imServer = ServerSession.joinedImServer(appServer);
        // With 300 ms minutes the balance runs out within seconds.
        imServer.setCallMinuteMillis(300);
        // start(0) binds a free port and returns it. The IM URL is set before sign-in and imLogin
        // so the client connects to this server.
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession caller = ServerSession.signIn("5550663");
        // Products 11 and 1 are ordered and each is marked paid; the assertion fails if the server
        // rejects either order.
        for (String product : new String[] {"11", "1"}) {
            assertTrue(appServer.markOrderPaid(caller.call("pCreateOrder", "productId", product, "source", "test")
                    .getAsJsonObject("result").get("orderNo").getAsString()));
        }
        caller.imLogin();
        JsonObject me = caller.refreshUser();
        long callerId = me.get("uid").getAsLong();
        // Gems are read after the paid orders, as the balance the call starts from.
        long gems = me.get("gems").getAsLong();
        // requestRegister for anchor1 returns the host's uid, chatPrice, diamonds and token. It is
        // called again at the end to read her diamonds.
        JsonObject host = caller.call("requestRegister", "account", "anchor1").getAsJsonObject("result");
        long hostId = host.getAsJsonObject("user").get("uid").getAsLong();
        long price = host.getAsJsonObject("user").get("chatPrice").getAsLong();
        long hostCoins = host.getAsJsonObject("user").get("diamonds").getAsLong();
        Socket hostIm = new Socket("127.0.0.1", Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1)));
        // A length-delimited handshake with the host's token and uid brings her online without
        // running an app client.
        PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE).setHandshake(PbFrame.HandShake.newBuilder()
                .setToken(host.get("token").getAsString()).setUser(PbCommon.UserInfo.newBuilder().setUid(hostId)))
                .build().writeDelimitedTo(hostIm.getOutputStream());
        ServerSession.await(() -> imServer.isOnline(hostId));

        FeedUserInfo user = new FeedUserInfo();
        user.setUserId(hostId);
        user.setUserName("host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("USER", user).putExtra("IS_PASSIVE", false).putExtra("DURATION", 0L);
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        VideoCallActivity activity = screen.get();
        // the host's phone rings and she answers
        ServerSession.await(() -> imServer.getCallRoom(hostId) != null);
        String room = imServer.getCallRoom(hostId);
        // The host joins that room and publishes under her uid, so the caller's side has a stream
        // to receive.
        ZegoLiveRoom hostCamera = new ZegoLiveRoom();
        hostCamera.initSDK(0L, new byte[0], null);
        hostCamera.loginRoom(room, 1, null);
        hostCamera.startPublishing(String.valueOf(hostId), "", 0);
        // The ACCEPT frame is addressed to the caller with the room and the video call type, which
        // connects the call.
        PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.MEDIA_CALL).setUid("accept").setCall(PbMediaCall.MediaCall
                .newBuilder().setAction(PbMediaCall.MediaCall.Action.ACCEPT).setToUin(callerId).setRoomId(room)
                .setCallType(IMMediaCallType.VIDEO.value())).build().writeDelimitedTo(hostIm.getOutputStream());

        // The call runs minute by minute until the server reports insufficient balance.
        ServerSession.await(() -> activity.callError == IMMediaCallError.INSUFFICIENT_BALANCE);
        // Three seconds of looper time let the screen close after that error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        // Once the call ends, the server clears the caller's room.
        ServerSession.await(() -> imServer.getCallRoom(callerId) == null);
        // Integer division counts whole minutes paid. For example, 250 gems at a price of 60 give
        // 4 minutes, a charge of 240, and 10 gems left.
        long charged = gems / price * price;
        assertEquals(gems - charged, caller.refreshUser().get("gems").getAsLong());
        // The host gains exactly the amount charged.
        assertEquals(hostCoins + charged, caller.call("requestRegister", "account", "anchor1")
                .getAsJsonObject("result").getAsJsonObject("user").get("diamonds").getAsLong());
        // Asking for the account again yields a different roomId, so the next call gets a new
        // room.
        assertNotEquals(room, caller.call("getAccount", "accountId", String.valueOf(hostId), "type", "1", "version", "1")
                .getAsJsonObject("result").get("roomId").getAsString());
        // Cleanup runs in order: the caller's screen and IM session first, then the host's socket
        // and room, then the server.
        screen.pause().stop().destroy();
        IMManager.getInstance().logout();
        hostIm.close();
        hostCamera.logoutRoom();
        imServer.stop();
    }

    /** The greeting dialog shown after a call leaves the event bus when it is closed with back. */
    @Test
    public void greetingDialogClosedWithBackLeavesTheEventBus() throws Exception {
        ServerSession.signIn("5557804");
        AppCompatActivity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog is added under the tag BaseDialogFragment, possibly after show returns, so it
        // is polled for by that tag.
        TagPickerLauncher.show(top.getSupportFragmentManager(), "7", "", "host", "", "00:42");
        ServerSession.await(() -> top.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment") != null);
        TagPickerDialog greeting = (TagPickerDialog) top.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment");
        // While shown, the dialog is registered on the default EventBus.
        assertTrue(EventBus.getDefault().isRegistered(greeting));

        // Back is pressed on the dialog itself, so this exercises the dialog's own cancel path.
        greeting.getDialog().onBackPressed();
        ServerSession.await(() -> !greeting.isAdded());
        // After removal the dialog is unregistered, so later events no longer reach it.
        assertFalse(EventBus.getDefault().isRegistered(greeting));
    }

    /** A host from the seeded rooms. */
    private static long host(ServerSession session) throws Exception {
        // Same lookup as the outgoing test. It throws AssertionError instead of returning when no
        // room has the seeded name.
        for (JsonElement room : session.call("getAudioFragmentList", "id", "0", "url", "", "type", "1", "progress", "50")
                .getAsJsonObject("result").getAsJsonArray("roomList")) {
            if ("Amelia's room".equals(room.getAsJsonObject().get("name").getAsString())) {
                return room.getAsJsonObject().get("userId").getAsLong();
            }
        }
        throw new AssertionError("no seeded host");
    }
}
