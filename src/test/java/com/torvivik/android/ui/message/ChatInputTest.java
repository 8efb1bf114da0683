package com.torvivik.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManagerTest;
import com.cloud.im.http.service.IMFileService;
import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgPictureEntity;
import com.cloud.im.proto.PbCommon;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.voice.IMVoiceRecorderView;
import com.cloud.im.ui.widget.IMGuideLayout;
import com.cloud.im.ui.widget.message.MessageAdapter;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.torvivik.android.ServerSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.R;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.ui.audio.dialog.QuickReplyDialog;
import com.torvivik.server.AppServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The chat screen against the IM and app server replacements, for a VIP user who bought VIP
 * through the server: a quick reply, an emoji text, a gallery photo and a recorded voice message
 * from its input each reach the IM server and show in the chat; what the other user sends shows
 * and stays as the chat's history; a host's gift guide shows its hint whole by the screen's edge, and a
 * tap on the gift button it highlights closes it and opens the gift panel; a tap on the photo button
 * that the private photo guide's hint points to closes that guide and picks a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {

    private AppServer appServer;
    private ImServer imServer;
    private ActivityController<IMChatActivity> chatScreen;
    private String token;
    private IMUser peer;
    private String peerToken;

    @Before
    public void setUp() throws Exception {
        appServer = AppServer.shared();
        imServer = ServerSession.joinedImServer(appServer);
        // as Home sets the SDK up: the app's provider uploads media to the app server
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0)).setProvider(ChatMessageProvider.getInstance());
    }

    @After
    public void tearDown() {
        if (chatScreen != null) {
            chatScreen.destroy();
        }
        IMManager.getInstance().logout();
        IMSdk.builder().setProvider(null);
        imServer.stop();
    }

    /** The account's user info; a new account registers. */
    private JsonObject register(String account) throws Exception {
        String token = ChatGiftTest.call(null, "requestRegister", "account", account).getAsJsonObject("result").get("token").getAsString();
        JsonObject info = ChatGiftTest.call(token, "userInfo").getAsJsonObject("result");
        info.addProperty("token", token);
        return info;
    }

    /**
     * Signs the account in as the app stores a session (a host for the "anchor" accounts), buys VIP
     * through the server, logs into IM, and picks a new user to chat with.
     */
    private void signInVip(String account) throws Exception {
        JsonObject other = register(account + "-peer");
        peerToken = other.get("token").getAsString();
        peer = new IMUser();
        peer.setUid(other.get("uid").getAsLong());
        peer.setNickname(other.get("nickname").getAsString());
        peer.setUserType(1);

        token = register(account).get("token").getAsString();
        String orderNo = ChatGiftTest.call(token, "pCreateOrder", "productId", "11", "source", "test")
                .getAsJsonObject("result").get("orderNo").getAsString();
        assertTrue(appServer.markOrderPaid(orderNo));
        JsonObject info = ChatGiftTest.call(token, "userInfo").getAsJsonObject("result");
        DevicePrefs.getInstance().setToken(token);
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(info, UserInfo.class));
        assertEquals(1, DevicePrefs.getInstance().getUserInfo().getVipStatus());

        IMUser self = new IMUser();
        self.setUid(info.get("uid").getAsLong());
        self.setNickname(info.get("nickname").getAsString());
        self.setUserType(info.get("userType").getAsInt());
        self.setToken(token);
        IMManager.getInstance().login(self, null, null);
        await(() -> IMManager.getInstance().isConnected());
    }

    private IMChatActivity openChat() throws InterruptedException {
        Intent intent = IMChatActivity.createIntent(RuntimeEnvironment.getApplication(), peer.getUid(), peer);
        chatScreen = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        IMChatActivity chat = chatScreen.get();
        // the first page loads off the main thread and marks a message still sending as failed:
        // the user sends once the page is shown and its progress header is hidden or scrolled off
        await(() -> {
            RecyclerView rows = chat.messageList.getRecyclerView();
            View progress = rows.findViewById(IdRes.im_msg_progress);
            return rows.getChildCount() > 0 && (progress == null || !progress.isShown());
        });
        return chat;
    }

    /** Runs the main looper (with its frames, so the chat's rows bind and upload) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The shown message that matches, or null. */
    private static ChatMessage shown(IMChatActivity chat, Predicate<ChatMessage> match) {
        MessageAdapter adapter = (MessageAdapter) chat.messageList.getRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChatMessage message = adapter.getMessage(i);
            if (message != null && message.msgId != null && match.test(message)) {
                return message;
            }
        }
        return null;
    }

    /** Waits for a message to be shown and acknowledged by the IM server; returns what the server holds. */
    private PbFrame.ChatMsg sentAndStored(IMChatActivity chat, Predicate<ChatMessage> match) throws InterruptedException {
        await(() -> shown(chat, match) != null);
        ChatMessage sent = shown(chat, match);
        await(() -> sent.status == ChatStatus.SEND_SUCC || sent.status == ChatStatus.RECV_UNREADED);
        PbFrame.ChatMsg stored = imServer.getMessage(sent.msgId);
        assertNotNull(stored);
        assertEquals(peer.getUid(), stored.getToUin());
        return stored;
    }

    @Test
    public void hostPicksAQuickReplyThatIsSentAndShown() throws Exception {
        signInVip("anchor4");
        ChatGiftTest.call(token, "addQuickReply", "content", "See you at eight");
        IMChatActivity chat = openChat();

        assertEquals(View.VISIBLE, chat.findViewById(IdRes.menu_quick_msg).getVisibility());
        chat.findViewById(IdRes.menu_quick_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QuickReplyDialog dialog = (QuickReplyDialog) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof QuickReplyDialog).findFirst().orElse(null);
        assertNotNull(dialog);
        await(() -> rowsOf(dialog) != null && rowsOf(dialog).getChildCount() > 1);
        // the first row of the own replies' tab is the "add" entry
        rowsOf(dialog).getChildAt(1).performClick();

        PbFrame.ChatMsg stored = sentAndStored(chat, m -> "See you at eight".equals(m.content));
        assertEquals("See you at eight", stored.getContent());
        assertTrue(chat.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof QuickReplyDialog));
    }

    /** A host (user type 5) who has seen the private photo guide: the chat opens with the gift guide. */
    private IMChatActivity openChatWithGiftGuide(String account) throws Exception {
        signInVip(account);
        JsonObject host = new Gson().toJsonTree(DevicePrefs.getInstance().getUserInfo()).getAsJsonObject();
        host.addProperty("userType", 5);
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(host, UserInfo.class));
        DevicePrefs.getInstance().setPrivatePicGuideShowed(true);
        IMChatActivity chat = openChat();
        ViewGroup content = chat.findViewById(android.R.id.content);
        await(() -> IMGuideLayout.isShowing(chat) && content.getChildAt(content.getChildCount() - 1).findViewById(R.id.button).getWidth() > 0);
        return chat;
    }

    @Test
    public void hostsGiftGuideShowsItsHintWholeAtTheGiftButtonByTheEdge() throws Exception {
        IMChatActivity chat = openChatWithGiftGuide("chat-gift-guide");

        ViewGroup content = chat.findViewById(android.R.id.content);
        View hint = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.button);
        // the guide closes through the gift button alone: its words are a hint, not a button
        assertFalse(hint instanceof Button);
        int[] at = new int[2];
        hint.getLocationInWindow(at);
        assertTrue(at[0] + hint.getWidth() <= content.getWidth());
    }

    @Test
    public void tapOnTheGiftGuidesGiftButtonClosesItAndOpensTheGiftPanel() throws Exception {
        IMChatActivity chat = openChatWithGiftGuide("chat-gift-guide-tap");
        assertEquals(View.GONE, chat.findViewById(IdRes.gift_layout).getVisibility());

        tapThroughTheGuide(chat, chat.findViewById(IdRes.menu_gift));

        assertFalse(IMGuideLayout.isShowing(chat));
        assertEquals(View.VISIBLE, chat.findViewById(IdRes.gift_layout).getVisibility());
    }

    @Test
    public void tapOnThePrivatePhotoGuidesPhotoButtonClosesItAndPicksAPhoto() throws Exception {
        signInVip("chat-private-guide");
        JsonObject host = new Gson().toJsonTree(DevicePrefs.getInstance().getUserInfo()).getAsJsonObject();
        host.addProperty("userType", 5);
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(host, UserInfo.class));
        DevicePrefs.getInstance().setPrivatePicGuideShowed(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // tapped at once: the guide closes itself after three seconds
        chatScreen = Robolectric.buildActivity(IMChatActivity.class,
                IMChatActivity.createIntent(RuntimeEnvironment.getApplication(), peer.getUid(), peer)).setup();
        IMChatActivity chat = chatScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = chat.findViewById(android.R.id.content);
        assertTrue(IMGuideLayout.isShowing(chat));
        // its words are a hint to the photo button, not a button
        assertFalse(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.button) instanceof Button);

        tapThroughTheGuide(chat, chat.findViewById(IdRes.menu_picture));

        assertTrue(DevicePrefs.getInstance().isPrivatePicGuideShowed());
        await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
    }

    /** A tap on the screen at the view's centre, where a guide over it takes it. */
    private static void tapThroughTheGuide(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void emojiTypedAndSentReachesTheServerAndShows() throws Exception {
        signInVip("chat-input-emoji");
        IMChatActivity chat = openChat();

        chat.<EditText>findViewById(IdRes.input).setText("see you \uD83D\uDE0A\u2764\uFE0F");
        chat.findViewById(IdRes.send).performClick();

        PbFrame.ChatMsg stored = sentAndStored(chat, m -> m.msgType == ChatType.TEXT);
        assertEquals("see you \uD83D\uDE0A\u2764\uFE0F", stored.getContent());
        assertEquals("", chat.<EditText>findViewById(IdRes.input).getText().toString());
    }

    @Test
    public void galleryPhotoIsUploadedThenReachesTheServerAndShows() throws Exception {
        signInVip("chat-input-photo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IMChatActivity chat = openChat();

        chat.findViewById(IdRes.menu_picture).performClick();
        // the permission check answers from a background thread
        await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = file("picked.jpg", "photo bytes");
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        PbFrame.ChatMsg stored = sentAndStored(chat, m -> m.msgType == ChatType.IMAGE);
        assertEquals("IMAGE", stored.getMsgType());
        String fileId = JsonParser.parseString(stored.getExt()).getAsJsonObject().get("fileId").getAsString();
        assertEquals("photo bytes", download(fileId));
    }

    @Test
    public void photoUploadedWhileOfflineIsNotUploadedAgainWhenItsRowIsRedrawn() throws Exception {
        signInVip("chat-input-offline-photo");
        IMChatActivity chat = openChat();
        IMManagerTest.stopAndAwaitDrop(imServer);

        chat.sendMediaFile(file("offline.jpg", "photo bytes").getPath());
        await(() -> shown(chat, m -> m.msgType == ChatType.IMAGE && ((MsgPictureEntity) m.extensionData).fileId != null) != null);
        ChatMessage sent = shown(chat, m -> m.msgType == ChatType.IMAGE);
        // sent again once the connection is back; until then its row may be drawn any number of times
        assertEquals(ChatStatus.SENDING, sent.status);
        chat.messageList.getRecyclerView().getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(IMFileService.getInstance().isUploading(sent.msgId));
    }

    @Test
    public void heldVoiceRecordingIsUploadedThenReachesTheServerAndShows() throws Exception {
        signInVip("chat-input-voice");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        IMChatActivity chat = openChat();

        chat.findViewById(IdRes.switcher).performClick();
        View talk = chat.findViewById(IdRes.speaker_layout);
        assertEquals(View.VISIBLE, talk.getVisibility());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // the microphone writes the recording while the button is held
        IMVoiceRecorderView recorder = chat.findViewById(R.id.recorderView);
        Files.write(new File(recorder.getVoiceFilePath()).toPath(), "voice bytes".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));

        PbFrame.ChatMsg stored = sentAndStored(chat, m -> m.msgType == ChatType.VOICE);
        JsonObject ext = JsonParser.parseString(stored.getExt()).getAsJsonObject();
        assertEquals(3, ext.get("duration").getAsInt());
        assertEquals("voice bytes", download(ext.get("fId").getAsString()));
    }

    @Test
    public void whatThePeerSendsShowsAndStaysAsHistory() throws Exception {
        signInVip("chat-history");
        // the peer's diamonds, exchanged for bought gems, pay for the gift
        assertTrue(appServer.markOrderPaid(ChatGiftTest.call(peerToken, "pCreateOrder", "productId", "1", "source", "test")
                .getAsJsonObject("result").get("orderNo").getAsString()));
        assertEquals(200, ChatGiftTest.call(peerToken, "exchange", "productSku", "1").get("status").getAsInt());
        IMChatActivity chat = openChat();
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        try (Socket other = new Socket("127.0.0.1", port)) {
            PbCommon.UserInfo sender = PbCommon.UserInfo.newBuilder().setUid(peer.getUid()).setNickname(peer.getNickname()).build();
            write(other, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE)
                    .setHandshake(PbFrame.HandShake.newBuilder().setToken(peerToken).setUser(sender)).build());
            long me = DevicePrefs.getInstance().getUserInfo().getUid();
            String[][] sent = {{"h-text", "TEXT", "hello from the other side", ""},
                    {"h-image", "IMAGE", "", "{\"fileId\":\"http://x/p.png\",\"width\":4,\"heigh\":3}"},
                    {"h-gift", "GIFT", "", "{\"giftId\":1,\"num\":1,\"image\":\"rose.png\"}"}};
            for (String[] m : sent) {
                write(other, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setUid(m[0])
                        .setChat(PbFrame.ChatMsg.newBuilder().setMsgId(m[0]).setFromUin(peer.getUid()).setToUin(me)
                                .setMsgType(m[1]).setContent(m[2]).setExt(m[3]).setSender(sender)).build());
            }
            await(() -> shown(chat, m -> "h-gift".equals(m.msgId)) != null);
        }
        assertEquals("hello from the other side", shown(chat, m -> "h-text".equals(m.msgId)).content);
        assertEquals(ChatType.IMAGE, shown(chat, m -> "h-image".equals(m.msgId)).msgType);

        chatScreen.destroy();
        IMChatActivity again = openChat();
        await(() -> shown(again, m -> "h-gift".equals(m.msgId)) != null);
        assertEquals("hello from the other side", shown(again, m -> "h-text".equals(m.msgId)).content);
        assertEquals(ChatType.IMAGE, shown(again, m -> "h-image".equals(m.msgId)).msgType);
    }

    private static void write(Socket socket, PbFrame.Frame frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        frame.writeDelimitedTo(out);
        out.flush();
    }

    private static File file(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The reply rows of the dialog's first tab, or null while it loads. */
    private static RecyclerView rowsOf(QuickReplyDialog dialog) {
        for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
            if (page.getView() != null && page.getArguments() != null && page.getArguments().getInt("tabId") == 0) {
                return page.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }
}
