/*
 * Drives the IM chat screen against the shared app server and an IM server joined to it; setUp
 * starts the IM server for each test, and tearDown stops it after destroying the open chat and
 * ending the IM login. Accounts come from ServerSession or, for hosts, from the raw call helper,
 * and are stocked with buy, which creates an order and marks it paid on the server. openChat keeps
 * the chat controller in chatScreen. shown, firstChild, dialog and giftLabel read the screen's
 * state, and sendFirstGift walks the gift panel through to a confirmed send. Assertions compare
 * the screen with the server's balances, unread counts and gift wall.
 */
package com.torvivik.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.message.MessageAdapter;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.limited2.LimitedGemsActivity;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.message.gift.GiftCheckDialog;
import com.torvivik.android.ui.message.giftdialog.MessageImageDialog;
import com.torvivik.android.ui.message.giftdialog.PricePromptDialog;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.pay.PayActivity2;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.server.AppServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat's gift panel: a host's gift is charged by the app server before it goes out; a member's
 * gift is charged through the IM server, which confirms and relays it only once paid, and books
 * it on the receiver's gift wall; a gift the server's diamonds don't cover opens the pay screen. A
 * host's private photo reaches the fan with its price, which unlocking takes off the fan's diamonds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftTest {

    private AppServer appServer;
    private ImServer imServer;
    /**
     * Holds the controller of the last chat openChat built; tearDown destroys it when set, and
     * tests that open a second chat destroy the first themselves.
     */
    private ActivityController<IMChatActivity> chatScreen;

    @Before
    public void setUp() throws Exception {
        appServer = AppServer.shared();
        imServer = ServerSession.joinedImServer(appServer);
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
    }

    @After
    public void tearDown() {
        if (chatScreen != null) {
            chatScreen.destroy();
        }
        // The IM login is ended and the server stopped after every test, even a failed one, so the
        // next test starts with no connection.
        IMManager.getInstance().logout();
        imServer.stop();
    }

    /** One ServerService method as the app sends it, under the given token (none: null). */
    static JsonObject call(String token, String method, String... fields) throws Exception {
        // The form matches the private helper in the pricing test: uuid and timestamp first, then
        // each name/value pair URL-encoded; with a null token no token header is sent, which is
        // how requestRegister is called.
        StringBuilder form = new StringBuilder("uuid=test&timestamp=" + System.currentTimeMillis());
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(AppServer.shared().getBaseUrl() + "api/" + method).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            connection.setRequestProperty("token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Buys a product through a web order that the payment provider then confirms. */
    private void buy(String token, int productId) throws Exception {
        String orderNo = call(token, "pCreateOrder", "productId", String.valueOf(productId), "source", "test")
                .getAsJsonObject("result").get("orderNo").getAsString();
        // markOrderPaid confirms the order on the server's side; a false result fails the test
        // here, before any balance is read.
        assertTrue(appServer.markOrderPaid(orderNo));
    }

    private static View firstChild(View view, int id) {
        RecyclerView list = view.findViewById(id);
        // Returns null for a missing list or one with no laid-out rows, so callers can poll with
        // it until the panel has loaded.
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static ChatMessage shown(IMChatActivity chat, ChatType type) {
        // Scans the adapter from the top and returns the first message of that type, skipping null
        // entries, or null when none is there yet.
        MessageAdapter adapter = (MessageAdapter) chat.messageList.getRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChatMessage message = adapter.getMessage(i);
            if (message != null && message.msgType == type) {
                return message;
            }
        }
        return null;
    }

    /** The chat with this user, opened as the app opens it. */
    private IMChatActivity openChat(long uid, String nickname) {
        IMUser peer = new IMUser();
        peer.setUid(uid);
        peer.setNickname(nickname);
        peer.setUserType(1);
        Intent intent = IMChatActivity.createIntent(RuntimeEnvironment.getApplication(), uid, peer);
        // Storing the controller lets tearDown destroy the screen; opening another chat overwrites
        // it, so the earlier one must already be destroyed.
        chatScreen = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        return chatScreen.get();
    }

    /** Sends the first gift of the chat's gift panel, confirming the price when the app asks. */
    private static void sendFirstGift(IMChatActivity chat) throws InterruptedException {
        chat.findViewById(IdRes.menu_gift).performClick();
        ViewGroup panel = chat.findViewById(IdRes.gift_viewpager);
        // Gift tiles load asynchronously, so the method waits until the first page's list has a
        // row before tapping it.
        ServerSession.await(() -> firstChild(panel, IdRes.recycleView) != null);
        firstChild(panel, IdRes.recycleView).performClick();
        chat.findViewById(IdRes.gift_bottom_send).performClick();
        // Idling the main looper lets a GiftCheckDialog be added; it is confirmed if present, and
        // the loop does nothing when the app sends without asking.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : chat.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof GiftCheckDialog) {
                dialog.getView().findViewById(R.id.confirm_button).performClick();
            }
        }
    }

    /**
     * A VIP member (a user, not a host) with 100 diamonds, exchanged in the wallet for 10 of the
     * gems that came with the membership.
     */
    private ServerSession vipMember(String phone) throws Exception {
        ServerSession member = ServerSession.signIn(phone);
        buy(member.token, 11);
        // After the purchase and the exchange, the account must hold exactly 100 diamonds, the
        // starting balance the gift tests subtract from; the IM login comes last so the chat runs
        // as this account.
        assertEquals(200, member.call("exchange", "productSku", "1").get("status").getAsInt());
        assertEquals(100, member.refreshUser().get("diamonds").getAsInt());
        member.imLogin();
        return member;
    }

    private static JsonArray giftWall(ServerSession viewer, long uid) throws Exception {
        return viewer.call("giftTabList", "token", String.valueOf(uid), "userId", "RECEIVE").getAsJsonArray("result");
    }

    @Test
    public void hostSendsAGiftThatIsChargedOnTheServerAndShowsInTheChat() throws Exception {
        ServerSession.signIn("5558602");
        // The receiver's user info is captured before DevicePrefs is overwritten with the host's.
        UserInfo receiver = DevicePrefs.getInstance().getUserInfo();

        JsonObject host = call(null, "requestRegister", "account", "anchor2").getAsJsonObject("result");
        String token = host.get("token").getAsString();
        buy(token, 11);
        buy(token, 1);
        assertEquals(200, call(token, "exchange", "productSku", "1").get("status").getAsInt());
        // The host becomes the app's current user by writing its token and user info into
        // DevicePrefs, and its VIP type must then read 5.
        DevicePrefs.getInstance().setToken(token);
        JsonObject me = call(token, "userInfo").getAsJsonObject("result");
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(me, UserInfo.class));
        long diamondsBefore = me.get("diamonds").getAsLong();
        assertEquals(5, DevicePrefs.getInstance().getUserInfo().getVipType());

        IMUser self = new IMUser();
        self.setUid(me.get("uid").getAsLong());
        self.setNickname(me.get("nickname").getAsString());
        self.setUserType(5);
        self.setToken(token);
        // The IM login uses the host's uid, nickname and token with user type 5, and the chat is
        // opened only after the connection is up.
        IMManager.getInstance().login(self, null, null);
        ServerSession.await(() -> IMManager.getInstance().isConnected());

        IMChatActivity chat = openChat(receiver.getUid(), receiver.getNickname());
        sendFirstGift(chat);
        ViewGroup panel = chat.findViewById(IdRes.gift_viewpager);

        // The gift message must appear in the chat with a MsgGiftEntity as extension data, and the
        // receiver's unread count reaching 1 shows it was relayed.
        ServerSession.await(() -> shown(chat, ChatType.GIFT) != null);
        MsgGiftEntity gift = (MsgGiftEntity) shown(chat, ChatType.GIFT).extensionData;
        assertNotNull(gift);
        ServerSession.await(() -> imServer.getUnreadCount(receiver.getUid()) == 1);
        JsonObject after = call(token, "userInfo").getAsJsonObject("result");
        // The host's server balance must drop by exactly the gift's diamond value, e.g. from 150
        // to 140 for a 10-diamond gift.
        assertEquals(diamondsBefore - gift.diamond, after.get("diamonds").getAsLong());
        // a host's gifts show how many of each she has sent of its upper limit
        ServerSession.await(() -> "1/10".equals(giftLabel(panel)));
    }

    @Test
    public void memberGiftIsChargedOnTheServerAndShowsOnTheReceiversGiftWall() throws Exception {
        ServerSession receiver = ServerSession.signIn("5557501");
        long receiverId = receiver.refreshUser().get("uid").getAsLong();
        ServerSession member = vipMember("5557502");

        IMChatActivity chat = openChat(receiverId, "Rita");
        sendFirstGift(chat);

        // One unread message at the receiver shows the IM server confirmed and relayed the paid
        // gift, so the balance is read only afterwards.
        ServerSession.await(() -> imServer.getUnreadCount(receiverId) == 1);
        MsgGiftEntity gift = (MsgGiftEntity) shown(chat, ChatType.GIFT).extensionData;
        // The charge is price times count: with 100 diamonds and one 10-diamond gift, 90 remain.
        assertEquals(100 - gift.diamond * gift.num, member.refreshUser().get("diamonds").getAsInt());
        // The first entry of the receiver's gift wall must carry the same gift id and count as the
        // chat message.
        JsonObject wall = giftWall(receiver, receiverId).get(0).getAsJsonObject();
        assertEquals(gift.giftId, wall.get("giftId").getAsLong());
        assertEquals(gift.num, wall.get("num").getAsInt());
    }

    @Test
    public void giftOverTheServersBalanceOpensThePayScreenAndReachesNobody() throws Exception {
        ServerSession receiver = ServerSession.signIn("5557503");
        long receiverId = receiver.refreshUser().get("uid").getAsLong();
        ServerSession member = vipMember("5557504");
        IMChatActivity chat = openChat(receiverId, "Rita");
        // the diamonds go elsewhere (translations bought) while the chat still counts 100
        for (int i = 0; i < 20; i++) {
            // Each of the twenty purchases must answer 200, and together they must use up the 100
            // diamonds, as the zero balance checked later requires.
            assertEquals(200, member.call("translateBuy").get("status").getAsInt());
        }

        sendFirstGift(chat);

        // The server refuses the charge, so the gift stays in the chat marked SEND_FAIL and the
        // screen starts one of three pay screens, any of which passes.
        ServerSession.await(() -> shown(chat, ChatType.GIFT) != null && shown(chat, ChatType.GIFT).status == ChatStatus.SEND_FAIL);
        Intent pay = shadowOf(chat).getNextStartedActivity();
        assertTrue(Arrays.asList(PayActivity.class.getName(), PayActivity2.class.getName(),
                LimitedGemsActivity.class.getName()).contains(pay.getComponent().getClassName()));
        // Nothing was relayed or booked: no unread message at the receiver, no gift wall entry,
        // and the balance stays at 0.
        assertEquals(0, imServer.getUnreadCount(receiverId));
        assertEquals(0, member.refreshUser().get("diamonds").getAsInt());
        assertEquals(0, giftWall(receiver, receiverId).size());
    }

    @Test
    public void translationForAUserWithoutVipOffersVip() throws Exception {
        long readerId = ServerSession.signIn("5557524").refreshUser().get("uid").getAsLong();
        ServerSession writer = ServerSession.signIn("5557523");
        long writerId = writer.refreshUser().get("uid").getAsLong();
        // Only the writer makes a purchase; the reader, who later asks for a translation, buys
        // nothing.
        buy(writer.token, 11);
        writer.imLogin();
        IMChatActivity chat = openChat(readerId, "Reader");
        ((android.widget.EditText) chat.findViewById(IdRes.input)).setText("Hola");
        chat.findViewById(IdRes.send).performClick();
        // Once the reader's unread count is 1, the writer's screen and IM login are torn down so
        // the reader's session starts with no connection.
        ServerSession.await(() -> imServer.getUnreadCount(readerId) == 1);
        chatScreen.destroy();
        IMManager.getInstance().logout();

        ServerSession.signIn("5557524").imLogin();
        // ChatMessageProvider is set as the SDK's provider for the reader's chat and cleared in
        // finally so later tests run without it.
        IMSdk.builder().setProvider(ChatMessageProvider.getInstance());
        try {
            IMChatActivity readerChat = openChat(writerId, "Writer");
            ServerSession.await(() -> shown(readerChat, ChatType.TEXT) != null);
            RecyclerView list = readerChat.messageList.getRecyclerView();
            // The message list is laid out by hand at 1080 by 1920 so the message row and its
            // translate button exist to be clicked.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            list.findViewById(IdRes.im_msg_translate).performClick();
            MessageDialog[] offer = new MessageDialog[1];
            // The one-element array lets the lambda pass the found dialog out of the wait.
            ServerSession.await(() -> (offer[0] = dialog(readerChat, MessageDialog.class)) != null);
            assertEquals("More translations come with VIP.", ((TextView) offer[0].getView().findViewById(R.id.t)).getText().toString());
            TextView getVip = offer[0].getView().findViewById(R.id.u);
            assertEquals("Get VIP", getVip.getText().toString());
            // Pressing the u button labelled Get VIP must start SubscriptionActivity.
            getVip.performClick();
            assertEquals(SubscriptionActivity.class.getName(),
                    shadowOf(readerChat).getNextStartedActivity().getComponent().getClassName());
        } finally {
            IMSdk.builder().setProvider(null);
        }
    }

    private static <T extends Fragment> T dialog(IMChatActivity chat, Class<T> type) {
        for (Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view already exists counts, so callers polling with this never
            // get a dialog they cannot yet click into.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void hostsPrivatePhotoShowsItsPriceAndUnlocksForDiamondsUntilItExpires() throws Exception {
        ServerSession fan = ServerSession.signIn("5557519");
        long fanId = fan.refreshUser().get("uid").getAsLong();
        buy(fan.token, 11);
        assertEquals(200, fan.call("exchange", "productSku", "1").get("status").getAsInt());
        // The host is registered through the raw helper and made the app's user through
        // DevicePrefs; fetchConfig then loads the config whose private photo price and duration
        // are read later.
        String token = call(null, "requestRegister", "account", "anchor3").getAsJsonObject("result").get("token").getAsString();
        DevicePrefs.getInstance().setToken(token);
        JsonObject host = call(token, "userInfo").getAsJsonObject("result");
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(host, UserInfo.class));
        ServerSession.fetchConfig();
        IMUser self = new IMUser();
        self.setUid(host.get("uid").getAsLong());
        self.setNickname(host.get("nickname").getAsString());
        self.setToken(token);
        IMManager.getInstance().login(self, null, null);
        ServerSession.await(() -> IMManager.getInstance().isConnected());
        IMSdk.builder().setProvider(ChatMessageProvider.getInstance());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "private.png");
        // The server's gift.png resource is copied to a cache file so sendMediaFile has a real
        // image path.
        try (InputStream in = AppServer.class.getResourceAsStream("gift.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        // the host sends it from her chat with the fan, as a private photo
        IMChatActivity chat = openChat(fanId, "Fan");
        chat.sendMediaFile(photo.getPath());
        // Idling shows the MessageImageDialog, whose btn_first sends the image as a private photo;
        // the fan's unread count reaching 1 shows it was delivered.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : chat.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof MessageImageDialog) {
                dialog.getView().findViewById(R.id.btn_first).performClick();
            }
        }
        ServerSession.await(() -> imServer.getUnreadCount(fanId) == 1);
        chatScreen.destroy();
        IMManager.getInstance().logout();
        // The host's screen, IM login and provider are all dropped before the fan signs in, so the
        // fan's chat starts with no connection.
        IMSdk.builder().setProvider(null);

        // the fan sees its price, unlocks it, and it stays visible for the config's duration
        fan = ServerSession.signIn("5557519");
        fan.imLogin();
        // The price comes from the config fetched earlier, and the locked label must show it
        // through the private_photo_locked format.
        int price = DevicePrefs.getInstance().getConfigInfo().getPrivatePicPrice();
        IMChatActivity fanChat = openChat(host.get("uid").getAsLong(), "Host");
        ServerSession.await(() -> shown(fanChat, ChatType.PRIVACY_PIC) != null);
        ImageMessage photoMessage = (ImageMessage) shown(fanChat, ChatType.PRIVACY_PIC).extensionData;
        // The label is checked only after the image has loaded.
        ServerSession.await(() -> photoMessage.hasLoaded);
        TextView status = fanChat.messageList.getRecyclerView().findViewById(IdRes.im_msg_privacy_status);
        assertEquals(String.format(fanChat.getString(R.string.private_photo_locked), price), status.getText().toString());
        View row = status;
        // Climbs from the status text to the nearest ancestor with a click listener, the view the
        // test taps to unlock.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : fanChat.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof PricePromptDialog) {
                dialog.getView().findViewById(R.id.btn_confirm).performClick();
            }
        }
        // Status 1 is awaited as the unlocked state, and the fan must have paid exactly the config
        // price, e.g. a price of 20 leaves 80 of the 100.
        ServerSession.await(() -> photoMessage.status == 1);
        assertEquals(100 - price, fan.refreshUser().get("diamonds").getAsInt());
        // Five seconds of main-looper time must still leave the photo unlocked, while five seconds
        // plus the config's full duration must bring the status to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, photoMessage.status);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DevicePrefs.getInstance().getConfigInfo().getPrivatePicDuration()));
        assertEquals(2, photoMessage.status);
    }

    /** A private photo the server refuses to unlock (the fan's diamonds went elsewhere) stays locked and costs nothing. */
    @Test
    public void privatePhotoTheServerRefusesToUnlockStaysLockedAndKeepsTheBalance() throws Exception {
        ServerSession fan = ServerSession.signIn("5557520");
        long fanId = fan.refreshUser().get("uid").getAsLong();
        buy(fan.token, 11);
        assertEquals(200, fan.call("exchange", "productSku", "1").get("status").getAsInt());
        // signInAccount signs in as the anchor3 host, whose uid becomes the fan's chat peer.
        ServerSession host = ServerSession.signInAccount("anchor3");
        long hostId = host.refreshUser().get("uid").getAsLong();
        ServerSession.fetchConfig();
        host.imLogin();
        IMSdk.builder().setProvider(ChatMessageProvider.getInstance());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "refused.png");
        try (InputStream in = AppServer.class.getResourceAsStream("gift.png")) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        IMChatActivity chat = openChat(fanId, "Fan");
        chat.sendMediaFile(photo.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : chat.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof MessageImageDialog) {
                dialog.getView().findViewById(R.id.btn_first).performClick();
            }
        }
        ServerSession.await(() -> imServer.getUnreadCount(fanId) == 1);
        chatScreen.destroy();
        IMManager.getInstance().logout();
        IMSdk.builder().setProvider(null);

        fan = ServerSession.signIn("5557520");
        fan.imLogin();
        IMChatActivity fanChat = openChat(hostId, "Host");
        ServerSession.await(() -> shown(fanChat, ChatType.PRIVACY_PIC) != null);
        ImageMessage photoMessage = (ImageMessage) shown(fanChat, ChatType.PRIVACY_PIC).extensionData;
        ServerSession.await(() -> photoMessage.hasLoaded);
        // the diamonds go elsewhere (translations bought) while the chat still counts 100
        for (int i = 0; i < 20; i++) {
            assertEquals(200, fan.call("translateBuy").get("status").getAsInt());
        }
        View row = fanChat.messageList.getRecyclerView().findViewById(IdRes.im_msg_privacy_status);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // The toast count is taken before the click, so a toast shown by the refused unlock can be
        // told apart from earlier ones.
        int toasts = ShadowToast.shownToastCount();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment dialog : fanChat.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof PricePromptDialog) {
                dialog.getView().findViewById(R.id.btn_confirm).performClick();
            }
        }

        // The wait ends on either an unlock or a new toast, and the next assertion then requires
        // that it was not an unlock.
        ServerSession.await(() -> photoMessage.status == 1 || ShadowToast.shownToastCount() > toasts);
        assertNotEquals(1, photoMessage.status);
        // The chat's balance label must still read 100, so the refused unlock takes nothing off
        // the shown diamonds.
        assertEquals("100", ((TextView) fanChat.findViewById(IdRes.gift_bottom_balance)).getText().toString());
    }

    private static String giftLabel(ViewGroup panel) {
        // Reads the price label of the first gift tile on the panel's first page.
        return ((TextView) firstChild(panel, IdRes.recycleView).findViewById(IdRes.im_input_gift_price)).getText().toString();
    }
}
