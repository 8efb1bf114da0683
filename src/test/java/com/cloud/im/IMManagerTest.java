/*
 * Runs the SDK against an ImServer on a local port: user 1 logs in through the IMManager
 * singleton, and user 2 is a raw socket that writes and reads length-delimited PbFrame frames. The
 * server accepts a token only when it equals "token-" followed by the uid. SDK callbacks are
 * posted to the main looper, so await idles the looper while it polls a condition. Each test logs
 * out and stops the server afterwards, because the manager outlives the test.
 */
package com.cloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.callback.MediaCallAdapter;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallPreparedInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.proto.PbMediaCall;
import com.cloud.im.socket.client.ConnectionCallback;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK against the IM server replacement: one user through IMManager, the other a raw
 * connection speaking PbFrame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IMSApplication.class)
public class IMManagerTest {

    private ImServer server;
    private Socket bob;

    @Before
    public void setUp() throws Exception {
        // So "token-1" passes for uid 1, while "stolen" in wrongTokenIsRefused does not.
        server = new ImServer((uid, token) -> ("token-" + uid).equals(token));
        // Port 0 lets the system pick a free port, which start returns; tests read it back from
        // IMSdk.url, after the last colon.
        IMSdk.builder().setUrl("127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() throws IOException {
        // IMManager is a singleton shared by every test, so it is logged out before the next test
        // runs.
        IMManager.getInstance().logout();
        if (bob != null) {
            bob.close();
        }
        server.stop();
    }

    private static IMUser user(long uid, String token) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setNickname("user" + uid);
        user.setToken(token);
        return user;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 seconds, then a final idle and the assertion.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            // Runs what the SDK posted to the main looper, where its listeners are called.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Stops the server and waits until the client has handled the drop: its requests in flight have
     * failed, and a send from then on waits for the connection.
     */
    public static void stopAndAwaitDrop(ImServer server) throws InterruptedException {
        AtomicBoolean disconnected = new AtomicBoolean();
        ChatListener listener = new ChatListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {
                disconnected.set(true);
            }
        };
        // The listener is added before the stop so the disconnect is not missed.
        IMManager.getInstance().addListener(listener);
        server.stop();
        await(disconnected::get);
        IMManager.getInstance().removeListener(listener);
    }

    private static void write(Socket socket, PbFrame.Frame frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        // writeDelimitedTo puts the frame's length as a varint before it, which parseDelimitedFrom
        // in read expects.
        frame.writeDelimitedTo(out);
        out.flush();
    }

    /** Reads frames until one of the given type arrives. */
    private static PbFrame.Frame read(Socket socket, PbFrame.FrameType type) throws IOException {
        InputStream in = socket.getInputStream();
        // Frames of other types are skipped; because of the 5 second socket timeout, a type that
        // never comes ends in a SocketTimeoutException.
        while (true) {
            PbFrame.Frame frame = PbFrame.Frame.parseDelimitedFrom(in);
            if (frame.getType() == type) {
                return frame;
            }
        }
    }

    private Socket connectBob(int port) throws IOException {
        Socket socket = new Socket("127.0.0.1", port);
        socket.setSoTimeout(5000);
        // Authenticates as uid 2 with token-2; the handshake reply must carry code 0.
        write(socket, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE)
                .setHandshake(PbFrame.HandShake.newBuilder().setToken("token-2")
                        .setUser(user(2, "").toUserInfo())).build());
        assertEquals(0, read(socket, PbFrame.FrameType.HANDSHAKE).getCode());
        return socket;
    }

    @Test
    public void textGoesToTheOtherUserAndReceiptsComeBack() throws Exception {
        IMManager.getInstance().login(user(1, "token-1"), null, null);
        await(() -> IMManager.getInstance().isConnected());
        // The port was picked in setUp and is read back from the SDK's address.
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        bob = connectBob(port);

        ChatMessage hello = MessageBuilder.create(2).setText("hello").build();
        GiftManager.getInstance().sendMessage(hello, user(2, ""), false);

        // Bob gets the text as a notification from uin 1.
        PbFrame.Frame arrived = read(bob, PbFrame.FrameType.NOTI);
        assertEquals("hello", arrived.getChat().getContent());
        assertEquals(1, arrived.getChat().getFromUin());
        // acked, then delivered to bob's connection
        await(() -> hello.status == ChatStatus.RECV_UNREADED);

        List<ChatMessage> received = new ArrayList<>();
        // The listener is added only now, so it sees bob's reply and not the earlier send.
        IMManager.getInstance().addBatchMessageListener(new BatchMessageListener() {
            @Override
            public void onMessagesReceived(List<ChatMessage> messages) {
                received.addAll(messages);
            }

            @Override
            public void onMessageStatusChanged(String msgId, ChatStatus status, boolean fromLocal) {
            }
        });
        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setUid("m2")
                .setChat(PbFrame.ChatMsg.newBuilder().setMsgId("m2").setFromUin(2).setToUin(1)
                        .setMsgType("TEXT").setContent("hi alice")).build());
        await(() -> received.size() == 1);
        assertEquals("hi alice", received.get(0).content);
        assertEquals(ChatType.TEXT, received.get(0).msgType);
        // On the client, the incoming message counts as unread in conversation 2.
        assertEquals(1, ChatSettings.getInstance().getUnreadCount(2));

        // opening the conversation reads it and tells bob
        IMManager.getInstance().setCurrentConversation(2);
        PbFrame.Frame receipt = read(bob, PbFrame.FrameType.NOTI);
        // Other notifications may come first; only a receipt with status 2 ends the loop.
        while (!receipt.hasReceipt() || receipt.getReceipt().getStatus() != 2) {
            receipt = read(bob, PbFrame.FrameType.NOTI);
        }
        assertEquals("m2", receipt.getReceipt().getMsgId());
        assertEquals(0, ChatSettings.getInstance().getUnreadCount(2));
        // The server's unread count for uid 1 is cleared as well.
        assertEquals(0, server.getUnreadCount(1));
    }

    @Test
    public void wrongTokenIsRefused() throws Exception {
        AtomicInteger code = new AtomicInteger();
        IMManager.getInstance().login(user(1, "stolen"), null, new ConnectionCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                code.set(errorCode);
            }
        });
        // The login callback gets the server's unauthorized code, and no connection is kept.
        await(() -> code.get() == ImServer.CODE_UNAUTHORIZED);
        assertFalse(IMManager.getInstance().isConnected());
    }

    @Test
    public void messageToOfflineUserIsSyncedAtItsLogin() throws Exception {
        IMManager.getInstance().login(user(1, "token-1"), null, null);
        await(() -> IMManager.getInstance().isConnected());
        ChatMessage later = MessageBuilder.create(2).setText("later").build();
        GiftManager.getInstance().sendMessage(later, user(2, ""), false);
        // Bob is not connected yet, so success here means the server took the message, not that it
        // was delivered.
        await(() -> later.status == ChatStatus.SEND_SUCC);

        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        bob = connectBob(port);
        // When bob logs in, the server sends the stored message in a sync frame that counts one
        // unread.
        PbFrame.Frame sync = read(bob, PbFrame.FrameType.SYNC);
        assertEquals(1, sync.getSync().getMessagesCount());
        assertEquals("later", sync.getSync().getMessages(0).getContent());
        assertEquals(1, sync.getSync().getUnread());
        await(() -> later.status == ChatStatus.RECV_UNREADED);
        // The client's cached latest message for conversation 2 equals the message that was sent.
        assertEquals(later, MessageCacheManager.getInstance().getMessage(2));
    }

    @Test
    public void messageMarkedFailedAtAReloadIsSentWhenItsAckComes() throws Exception {
        IMManager.getInstance().login(user(1, "token-1"), null, null);
        await(() -> IMManager.getInstance().isConnected());
        // The port is read before the drop so the server can restart on the same one.
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        stopAndAwaitDrop(server);
        ChatMessage queued = MessageBuilder.create(2).setText("queued").build();
        // Sent while disconnected, so the message waits for the connection.
        GiftManager.getInstance().sendMessage(queued, user(2, ""), false);
        // the chat reopened meanwhile: its page load (LoadMessagesTask) marks a message still sending as failed
        queued.status = ChatStatus.SEND_FAIL;

        // After the restart the client reconnects, and the server's ack for the queued message
        // must set it to SEND_SUCC even though it was marked failed.
        server.start(port);
        await(() -> queued.status == ChatStatus.SEND_SUCC);
    }

    @Test
    public void resumeDuringTheHandshakeKeepsTheConnectionUnderWay() throws Exception {
        // A bare server socket takes the connection and never answers the handshake, which holds
        // the client in the middle of it.
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) {
            IMSdk.builder().setUrl("127.0.0.1:" + slow.getLocalPort());
            IMManager.getInstance().login(user(1, "token-1"), null, null);
            Socket first = slow.accept();
            read(first, PbFrame.FrameType.HANDSHAKE);
            // Five resume calls, 20 ms apart, while the handshake is pending.
            for (int i = 0; i < 5; i++) {
                IMManager.getInstance().resume();
                Thread.sleep(20);
            }
            // Only a read timeout passes: any returned value, including -1 for a closed
            // connection, fails the test.
            first.setSoTimeout(500);
            try {
                first.getInputStream().read();
                throw new AssertionError("the connection under way was closed");
            } catch (java.net.SocketTimeoutException stillOpen) {
                // no answer to the handshake yet, and the connection stays
            }
            first.close();
        }
    }

    @Test
    public void callRingsThePeerAndItsAnswerConnects() throws Exception {
        IMManager.getInstance().login(user(1, "token-1"), null, null);
        await(() -> IMManager.getInstance().isConnected());
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        bob = connectBob(port);
        List<Object> events = new ArrayList<>();
        // Records the prepared and connected events in the order they arrive.
        IMManager.getInstance().addMediaCallListener(new MediaCallAdapter() {
            @Override
            public void onPrepared(IMMediaCallPreparedInfo info) {
                events.add(info);
            }

            @Override
            public void onConnected(IMMediaCallConnectInfo info) {
                events.add(info);
            }
        });

        // notifyConnected for uid 2 and room 77 must send bob an invitation from uin 1, fire
        // onPrepared, and make the server record the room for uid 2.
        GiftManager.getInstance().notifyConnected(2, user(2, ""), "77", IMMediaCallType.VIDEO, "");
        PbFrame.Frame invite = read(bob, PbFrame.FrameType.NOTI);
        assertEquals(1, invite.getMediaCall().getFromUin());
        assertEquals("77", invite.getMediaCall().getRoomId());
        await(() -> events.size() == 1);
        assertEquals("77", server.getCallRoom(2));

        // Bob's accept for room 77 must raise onConnected with fromUin 2.
        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.MEDIA_CALL)
                .setCall(PbMediaCall.MediaCall.newBuilder().setAction(PbMediaCall.MediaCall.Action.ACCEPT)
                        .setToUin(1).setRoomId("77").setCallType(IMMediaCallType.VIDEO.value())).build());
        await(() -> events.size() == 2);
        assertEquals(2, ((IMMediaCallConnectInfo) events.get(1)).fromUin);

        // Ending the call sends bob a MEDIA_CALL_END chat, possibly after other notifications, and
        // the server drops the room.
        GiftManager.getInstance().endCallWithDuration(2, user(2, ""), IMMediaCallType.VIDEO, 65000, "77");
        PbFrame.Frame end = read(bob, PbFrame.FrameType.NOTI);
        while (!end.hasChat()) {
            end = read(bob, PbFrame.FrameType.NOTI);
        }
        assertEquals("MEDIA_CALL_END", end.getChat().getMsgType());
        await(() -> server.getCallRoom(2) == null);
    }
}
