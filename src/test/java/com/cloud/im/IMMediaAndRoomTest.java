/*
 * Drives the IM SDK end to end under Robolectric. Each test starts an in-process ImServer, logs
 * user 1 in through IMManager, and opens a second raw socket as user 2 that reads and writes
 * length-delimited PbFrame frames. Tests either act through the SDK (GiftManager, LiveRoomManager,
 * IMMessageList) and check what the raw socket receives, or write frames from the socket and check
 * what the SDK's list or listeners receive. Results from other threads are awaited by pumping the
 * main looper while also sleeping in real time, so socket and background work can finish. Setup
 * and teardown touch shared singletons in a fixed order.
 */
package com.cloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cloud.im.http.model.IMGiftBean;
import com.cloud.im.live.GiftManager;
import com.cloud.im.live.LiveRoomManager;
import com.cloud.im.model.live.GiftExtData;
import com.cloud.im.model.live.IMLiveMsgType;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.message.GiftScene;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.ui.widget.message.IMMessageList;
import com.cloud.im.ui.widget.message.MessageAdapter;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.message.ChatMessageProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Image, voice and gift messages, typing, and a live room's channel through the SDK as the app
 * uses it (its chat list uploads through the app's provider to the app server replacement),
 * against the IM server replacement; the other user is a raw connection speaking PbFrame.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMediaAndRoomTest {

    /**
     * Server started fresh for each test; its validator accepts a login only when the token is
     * "token-" followed by the uid.
     */
    private ImServer server;
    /**
     * Raw socket logged in as user 2; the tests read and write frames on it directly instead of
     * going through the SDK.
     */
    private Socket bob;

    @Before
    public void setUp() throws Exception {
        ServerSession.signIn("5550109");
        // A token passes only if it equals "token-" plus the uid, e.g. uid 2 needs "token-2",
        // which is what connectBob puts in its handshake token field.
        server = new ImServer((uid, token) -> ("token-" + uid).equals(token));
        // start(0) returns the port it bound, and that port becomes part of the SDK URL;
        // connectBob later reads the port back from IMSdk.url.
        IMSdk.builder().setUrl("127.0.0.1:" + server.start(0)).setProvider(null);
        // User 1 with "token-1" passes the validator, and await then blocks until the SDK reports
        // a live connection.
        IMManager.getInstance().login(user(1, "token-1"), null, null);
        await(() -> IMManager.getInstance().isConnected());
        // the app's provider (uploads to the app server replacement), set after the handshake:
        // its getUserId throws while Firebase is off, which would stop the handshake
        IMSdk.builder().setProvider(ChatMessageProvider.getInstance());
        // Bob connects only after user 1 is connected, so both users are on the server when a test
        // body starts.
        bob = connectBob();
    }

    /**
     * Clears the provider and leaves any live room before logging out, then closes bob, and stops
     * the server last, after both clients have let go of it.
     */
    @After
    public void tearDown() throws IOException {
        IMSdk.builder().setProvider(null);
        LiveRoomManager.getInstance().leaveRoom();
        IMManager.getInstance().logout();
        bob.close();
        server.stop();
    }

    /**
     * Builds a user whose nickname is "user" plus the uid; callers pass an empty token wherever
     * the user only names a peer or addressee.
     */
    private static IMUser user(long uid, String token) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setNickname("user" + uid);
        user.setToken(token);
        return user;
    }

    /** Runs the main looper (with its frames, so lists lay out) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 2000 rounds, each advancing looper time by 20 ms and sleeping 10 ms of real
        // time, so a condition that never holds fails after about 20 s of sleeping; the real sleep
        // lets socket and worker threads progress between looper runs.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One final idle drains anything the last round posted, and the assertion turns a timeout
        // into a test failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes a varint length prefix followed by the frame, the framing that parseDelimitedFrom
     * expects on the other side; flush sends it at once.
     */
    private static void write(Socket socket, PbFrame.Frame frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        frame.writeDelimitedTo(out);
        out.flush();
    }

    /** Reads frames until a push with this body arrives. */
    private static PbFrame.Frame readNoti(Socket socket, PbFrame.Frame.BodyCase body) throws IOException {
        InputStream in = socket.getInputStream();
        // Blocks while reading; replies and pushes with other body kinds are dropped, and with
        // bob's 5000 ms socket timeout a push that never comes ends in a SocketTimeoutException.
        while (true) {
            PbFrame.Frame frame = PbFrame.Frame.parseDelimitedFrom(in);
            if (frame.getType() == PbFrame.FrameType.NOTI && frame.getBodyCase() == body) {
                return frame;
            }
        }
    }

    private Socket connectBob() throws IOException {
        Socket socket = new Socket("127.0.0.1", Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1)));
        // Reads give up after 5 s without data instead of hanging the test.
        socket.setSoTimeout(5000);
        // Handshakes as uid 2 with the token the validator expects for that uid.
        write(socket, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE)
                .setHandshake(PbFrame.HandShake.newBuilder().setToken("token-2")
                        .setUser(user(2, "").toUserInfo())).build());
        PbFrame.Frame answer;
        // Frames other than the handshake answer are skipped, and the answer must carry code 0.
        do {
            answer = PbFrame.Frame.parseDelimitedFrom(socket.getInputStream());
        } while (answer.getType() != PbFrame.FrameType.HANDSHAKE);
        assertEquals(0, answer.getCode());
        return socket;
    }

    /** Alice's chat with bob as the chat screen shows it. */
    private static IMMessageList openChatList() throws InterruptedException {
        // A bare Activity hosts the list so that it can attach and lay out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMMessageList list = new IMMessageList(activity);
        activity.setContentView(list);
        list.setup(2, user(2, ""), new IMInputView(activity), true);
        // its first page loads off the main thread and marks a message still sending as failed:
        // the user sends once the page is shown and its progress header is hidden
        await(() -> {
            // A null header means the page is not laid out yet; a shown header means it is still
            // loading.
            View progress = list.getRecyclerView().findViewById(IdRes.im_msg_progress);
            return progress != null && !progress.isShown();
        });
        return list;
    }

    private static File file(String name, String content) throws IOException {
        // Files live in the app's cache directory, and each call overwrites any file with the same
        // name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String download(String url) throws IOException {
        // Fetches the whole body at the uploaded URL and decodes it as UTF-8, so it can be
        // compared with the text that file() wrote.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void imageAndVoiceAreUploadedThenReachTheOtherUser() throws Exception {
        IMMessageList list = openChatList();

        // The picture file holds plain text; the test only checks that the same bytes come back
        // from the uploaded URL.
        ChatMessage image = MessageBuilder.create(2).setPicture(file("photo.png", "picture bytes").getPath()).build();
        GiftManager.getInstance().sendMessage(image, user(2, ""), false);
        // the list's row uploads it, then it goes out and reaches bob
        await(() -> image.status == ChatStatus.RECV_UNREADED);
        // The list must hold this exact sent instance under its id.
        assertEquals(image, list.findMessageById(image.msgId));
        PbFrame.ChatMsg arrived = readNoti(bob, PbFrame.Frame.BodyCase.CHAT).getChat();
        assertEquals("IMAGE", arrived.getMsgType());
        // For images the ext JSON carries the uploaded URL under "fileId"; downloading it must
        // return the file's text.
        String fileId = JsonParser.parseString(arrived.getExt()).getAsJsonObject().get("fileId").getAsString();
        assertEquals("picture bytes", download(fileId));

        // Voice carries a duration of 7 alongside the file path.
        ChatMessage voice = MessageBuilder.create(2).setVoice(file("note.amr", "voice bytes").getPath(), 7).build();
        GiftManager.getInstance().sendMessage(voice, user(2, ""), false);
        await(() -> voice.status == ChatStatus.RECV_UNREADED);
        arrived = readNoti(bob, PbFrame.Frame.BodyCase.CHAT).getChat();
        assertEquals("VOICE", arrived.getMsgType());
        // Voice ext stores the URL under "fId" rather than "fileId", next to "duration".
        JsonObject ext = JsonParser.parseString(arrived.getExt()).getAsJsonObject();
        assertEquals(7, ext.get("duration").getAsInt());
        assertEquals("voice bytes", download(ext.get("fId").getAsString()));
    }

    @Test
    public void giftReachesTheOtherUserAndTheirMediaShowInTheList() throws Exception {
        IMMessageList list = openChatList();
        // Bob's frame must carry gift id 9; the diamond count and image are set but not checked on
        // the wire.
        IMGiftBean rose = new IMGiftBean();
        rose.setId(9);
        rose.setImage("rose.png");
        rose.setDiamond(10);
        // Sends 3 of gift 9 to uid 2 in the NORMAL scene, so the ext must show giftId 9 and num 3.
        GiftManager.getInstance().deductGift(2, user(2, ""), rose, GiftScene.NORMAL, 3);
        PbFrame.ChatMsg arrived = readNoti(bob, PbFrame.Frame.BodyCase.CHAT).getChat();
        assertEquals("GIFT", arrived.getMsgType());
        JsonObject ext = JsonParser.parseString(arrived.getExt()).getAsJsonObject();
        assertEquals(9, ext.get("giftId").getAsLong());
        assertEquals(3, ext.get("num").getAsInt());
        // Bob starts writing only after GiftManager reports it is no longer busy with this gift.
        await(() -> !GiftManager.getInstance().isBusy());

        // Each row holds a message type and the ext JSON bob sends with it; the key "heigh" is
        // kept as written.
        String[][] sent = {{"IMAGE", "{\"fileId\":\"http://x/p.png\",\"width\":4,\"heigh\":3}"},
                {"VOICE", "{\"fId\":\"http://x/v.amr\",\"duration\":5}"},
                {"GIFT", "{\"giftId\":9,\"num\":1,\"image\":\"rose.png\"}"}};
        for (String[] m : sent) {
            // Uid and msgId are both "b-" plus the type, so each message can be looked up in the
            // list afterwards; from 2 to 1 makes them incoming for user 1.
            write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setUid("b-" + m[0])
                    .setChat(PbFrame.ChatMsg.newBuilder().setMsgId("b-" + m[0]).setFromUin(2).setToUin(1)
                            .setMsgType(m[0]).setExt(m[1])).build());
        }
        // b-GIFT is written last, so the wait is on it before all three types are checked.
        await(() -> list.findMessageById("b-GIFT") != null);
        assertEquals(ChatType.IMAGE, list.findMessageById("b-IMAGE").msgType);
        assertEquals(ChatType.VOICE, list.findMessageById("b-VOICE").msgType);
        assertEquals(ChatType.GIFT, list.findMessageById("b-GIFT").msgType);
    }

    /** A status update after older history is loaded into an open chat lands on the message it names. */
    @Test
    public void statusUpdateAfterOlderHistoryLoadsReachesTheMessageItNames() throws Exception {
        IMMessageList list = openChatList();
        // A is an outgoing message still sending and B an incoming one already read; both arrive
        // as one batch.
        ChatMessage a = MessageBuilder.create(2).setText("A").build();
        a.direction = ChatDirection.SEND;
        a.status = ChatStatus.SENDING;
        ChatMessage b = MessageBuilder.create(2).setText("B").build();
        b.status = ChatStatus.RECV_READED;
        list.onMessagesReceived(Arrays.asList(a, b));
        // Waits until the list holds B itself, which shows the batch has been applied.
        await(() -> list.findMessageById(b.msgId) == b);

        // an older page comes in as ApplyMessagesTask adds it, then A is acknowledged
        ChatMessage h = MessageBuilder.create(2).setText("H").build();
        h.status = ChatStatus.RECV_READED;
        ((MessageAdapter) list.getRecyclerView().getAdapter()).addHistoryMessages(Collections.singletonList(h));
        await(() -> !list.getRecyclerView().hasPendingAdapterUpdates());
        // The update names A by id only; the asserts below check that it reached A and left the
        // newly inserted h at RECV_READED.
        list.onMessageStatusChanged(a.msgId, ChatStatus.SEND_SUCC, true);
        await(() -> !list.getRecyclerView().hasPendingAdapterUpdates());

        assertEquals(ChatStatus.SEND_SUCC, a.status);
        assertEquals(ChatStatus.RECV_READED, h.status);
        assertEquals(a, list.findMessageById(a.msgId));
    }

    @Test
    public void typingGoesBothWays() throws Exception {
        // Each listener call appends one entry, so the size counts typing callbacks.
        List<Object> activity = new ArrayList<>();
        IMManager.getInstance().registerListener(() -> activity.add("typing"));
        // Marks conversation 2 as current before any typing is exchanged.
        IMManager.getInstance().setCurrentConversation(2);

        // one typing notice per 3 s across chats: an earlier chat test's typing may still hold it
        Thread.sleep(3000);
        GiftManager.getInstance().sendTypingState(2);
        // Bob must see a typing push whose sender is uin 1.
        assertEquals(1, readNoti(bob, PbFrame.Frame.BodyCase.TYPING).getTyping().getFromUin());

        // Bob's typing frame sets only the target uin 1, and the listener must fire exactly once
        // for it.
        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.TYPING)
                .setTyping(PbFrame.Typing.newBuilder().setToUin(1)).build());
        await(() -> activity.size() == 1);
    }

    @Test
    public void roomMessagesAndGiftsReachEveryoneInTheRoom() throws Exception {
        List<LiveMessage> received = new ArrayList<>();
        // Room messages delivered to the SDK land in received, in arrival order.
        IMManager.getInstance().addMessageListener((IMLiveMessageListener) received::add);
        LiveRoomManager.getInstance().init(100, 1);
        LiveRoomManager.getInstance().start();
        // The wait confirms that the server lists uid 1 as a member of room 100 before bob acts.
        await(() -> server.getRoomMembers(100).contains(1L));

        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.ENTER_ROOM).setUid("e1")
                .setEnterRoom(PbFrame.EnterRoom.newBuilder().setRoomId(100).setUser(user(2, "").toUserInfo())).build());
        // Bob's entry must reach user 1 as a room action from uin 2.
        await(() -> received.stream().anyMatch(m -> m.msgType == IMLiveMsgType.LIVE_AUDIO_ROOM_ACTION && m.fromUin == 2));

        LiveRoomManager.getInstance().sendTextMessage(100, "hello room", new ArrayList<>());
        PbFrame.LiveMsg text = readNoti(bob, PbFrame.Frame.BodyCase.LIVE).getLive();
        // Other live pushes that arrive ahead of it are skipped until a TEXT arrives.
        while (!text.getMsgType().equals("TEXT")) {
            text = readNoti(bob, PbFrame.Frame.BodyCase.LIVE).getLive();
        }
        assertEquals("hello room", text.getContent());
        assertEquals(1, text.getFromUin());

        // The overload that takes a number sends a LIVE_GIFT line with the same text, and it is
        // read without skipping.
        LiveRoomManager.getInstance().sendTextMessage(100, "sent a rose", 1);
        PbFrame.LiveMsg giftLine = readNoti(bob, PbFrame.Frame.BodyCase.LIVE).getLive();
        assertEquals("LIVE_GIFT", giftLine.getMsgType());
        assertEquals("sent a rose", giftLine.getContent());

        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.LIVE).setUid("l1")
                .setLive(PbFrame.LiveMsg.newBuilder().setMsgId("l1").setRoomId(100).setFromUin(2)
                        .setMsgType("TEXT").setContent("hi from bob")).build());
        // The gift ext nests giftInfo and userInfo, and the SDK must parse it into GiftExtData.
        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.LIVE).setUid("l2")
                .setLive(PbFrame.LiveMsg.newBuilder().setMsgId("l2").setRoomId(100).setFromUin(2)
                        .setMsgType("LIVE_GIFT").setExt("{\"giftInfo\":{\"giftId\":9,\"num\":2,\"giftType\":\"NORMAL\"},"
                                + "\"userInfo\":{\"uid\":1,\"nickname\":\"user1\"}}")).build());
        // l2 is written after l1, so once l2 has been received, l1 is looked up as well.
        await(() -> received.stream().anyMatch(m -> "l2".equals(m.msgId)));
        LiveMessage fromBob = received.stream().filter(m -> "l1".equals(m.msgId)).findFirst().get();
        assertEquals("hi from bob", fromBob.content);
        // extData is cast to GiftExtData and must carry gift 9, count 2, for uid 1.
        GiftExtData gift = (GiftExtData) received.stream().filter(m -> "l2".equals(m.msgId)).findFirst().get().extData;
        assertEquals(9, gift.giftInfo.giftId);
        assertEquals(2, gift.giftInfo.num);
        assertEquals(1, gift.userInfo.getUid());
    }
}
