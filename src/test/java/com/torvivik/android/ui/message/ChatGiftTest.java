package com.torvivik.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.message.MessageAdapter;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.ServerSession;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.server.AppServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat's gift panel: a host picks a gift and sends it; the app server charges the gems and
 * the gift shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftTest {

    private AppServer appServer;
    private ImServer imServer;
    private ActivityController<IMChatActivity> chatScreen;

    @Before
    public void setUp() throws Exception {
        appServer = AppServer.shared();
        imServer = new ImServer(appServer::isTokenValid);
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
    }

    @After
    public void tearDown() {
        if (chatScreen != null) {
            chatScreen.destroy();
        }
        IMManager.getInstance().logout();
        imServer.stop();
    }

    /** One ServerService method as the app sends it, under the given token (none: null). */
    static JsonObject call(String token, String method, String... fields) throws Exception {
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
        assertTrue(appServer.markOrderPaid(orderNo));
    }

    private static View firstChild(View view, int id) {
        RecyclerView list = view.findViewById(id);
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    private static ChatMessage shownGift(IMChatActivity chat) {
        MessageAdapter adapter = (MessageAdapter) chat.messageList.getRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChatMessage message = adapter.getMessage(i);
            if (message != null && message.msgType == ChatType.GIFT) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void hostSendsAGiftThatIsChargedOnTheServerAndShowsInTheChat() throws Exception {
        ServerSession.signIn("5558602");
        UserInfo receiver = DevicePrefs.getInstance().getUserInfo();

        JsonObject host = call(null, "requestRegister", "account", "anchor2").getAsJsonObject("result");
        String token = host.get("token").getAsString();
        buy(token, 11);
        buy(token, 1);
        DevicePrefs.getInstance().setToken(token);
        JsonObject me = call(token, "userInfo").getAsJsonObject("result");
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(me, UserInfo.class));
        long gemsBefore = me.get("gems").getAsLong();
        assertEquals(5, DevicePrefs.getInstance().getUserInfo().getVipType());

        IMUser self = new IMUser();
        self.setUid(me.get("uid").getAsLong());
        self.setNickname(me.get("nickname").getAsString());
        self.setUserType(5);
        self.setToken(token);
        IMManager.getInstance().login(self, null, null);
        ServerSession.await(() -> IMManager.getInstance().isConnected());

        IMUser peer = new IMUser();
        peer.setUid(receiver.getUid());
        peer.setNickname(receiver.getNickname());
        peer.setUserType(1);
        Intent intent = IMChatActivity.createIntent(RuntimeEnvironment.getApplication(), peer.getUid(), peer);
        chatScreen = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity chat = chatScreen.get();

        chat.findViewById(IdRes.menu_gift).performClick();
        ViewGroup panel = chat.findViewById(IdRes.gift_viewpager);
        ServerSession.await(() -> firstChild(panel, IdRes.recycleView) != null);
        // a host's gifts show how many of each she has sent of its upper limit
        assertEquals("0/10", giftLabel(panel));
        firstChild(panel, IdRes.recycleView).performClick();
        chat.findViewById(IdRes.gift_bottom_send).performClick();

        ServerSession.await(() -> shownGift(chat) != null);
        MsgGiftEntity gift = (MsgGiftEntity) shownGift(chat).extensionData;
        assertNotNull(gift);
        JsonObject after = call(token, "userInfo").getAsJsonObject("result");
        assertEquals(gemsBefore - gift.diamond, after.get("gems").getAsLong());
        ServerSession.await(() -> imServer.getUnreadCount(receiver.getUid()) == 1);
        ServerSession.await(() -> "1/10".equals(giftLabel(panel)));
    }

    private static String giftLabel(ViewGroup panel) {
        return ((TextView) firstChild(panel, IdRes.recycleView).findViewById(IdRes.im_input_gift_price)).getText().toString();
    }
}
