/*
 * Runs IMChatActivity against a local ImServer and the shared AppServer. signIn stores a UserInfo
 * with the given vipStatus, logs IMManager in as user 1 and waits for the connection; openChat
 * then builds the screen from createIntent for peer user 2. Tests type into the input, click send
 * and search the MessageAdapter by content to check delivery status and the server's stored copy,
 * the failure mark across a server stop and restart, the subscription screen without VIP, and
 * scrolling when a question arrives. The list is measured and laid out at 1080x1920 wherever a
 * view holder must exist for a row.
 */
package com.torvivik.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMManagerTest;
import com.cloud.im.IMSdk;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.res.IdRes;
import com.cloud.im.ui.widget.message.MessageAdapter;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.google.gson.Gson;
import com.torvivik.server.AppServer;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat screen as a conversation opens it, against the IM and app server replacements: a text
 * typed and sent reaches the IM server and shows in the list; without VIP the send leads to the
 * subscription screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    /**
     * Started on a free port in setUp; its port is read back from IMSdk.url where a test needs it.
     */
    private ImServer server;
    private AppServer appServer;
    private ActivityController<IMChatActivity> chatScreen;

    @Before
    public void setUp() throws Exception {
        appServer = AppServer.shared();
        server = new ImServer((uid, token) -> ("token-" + uid).equals(token));
        // start(0) binds a free port and returns it for the URL the IM client dials.
        IMSdk.builder().setUrl("127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        // Null when a test fails before openChat.
        if (chatScreen != null) {
            chatScreen.destroy();
        }
        IMManager.getInstance().logout();
        server.stop();
    }

    /**
     * The token matches the server's check, so only this form of token is accepted for the uid.
     */
    private static IMUser user(long uid, int userType) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setNickname("user" + uid);
        user.setUserType(userType);
        user.setToken("token-" + uid);
        return user;
    }

    /**
     * vipStatus is the only thing that differs between calls, 1 for the sending tests and 0 for
     * the subscription one.
     */
    private static void signIn(int vipStatus) throws InterruptedException {
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(
                "{\"uid\":1,\"nickname\":\"user1\",\"userType\":1,\"vipStatus\":" + vipStatus + "}", UserInfo.class));
        IMManager.getInstance().login(user(1, 1), null, null);
        await(() -> IMManager.getInstance().isConnected());
    }

    /**
     * Polls up to 2000 times, 10 ms apart, idling the main looper each round; the final idle and
     * assert fail the test if the condition never holds.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private IMChatActivity openChat(IMUser peer) {
        // The intent carries the peer's uid as the conversation id along with the peer user.
        Intent intent = IMChatActivity.createIntent(RuntimeEnvironment.getApplication(), peer.getUid(), peer);
        chatScreen = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        return chatScreen.get();
    }

    private static void typeAndSend(IMChatActivity chat, String text) {
        EditText input = chat.findViewById(IdRes.input);
        input.setText(text);
        chat.findViewById(IdRes.send).performClick();
        // Idling runs the work the click posted before the caller inspects the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's message with this text, or null. */
    private static ChatMessage shown(IMChatActivity chat, String text) {
        // Scans every adapter item and skips positions with no message; the first match by content
        // wins.
        MessageAdapter adapter = (MessageAdapter) chat.messageList.getRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ChatMessage message = adapter.getMessage(i);
            if (message != null && text.equals(message.content)) {
                return message;
            }
        }
        return null;
    }

    @Test
    public void vipUserSendsTextThatReachesTheServerAndTheList() throws Exception {
        signIn(1);
        IMChatActivity chat = openChat(user(2, 1));

        typeAndSend(chat, "hello there");

        ChatMessage sent = shown(chat, "hello there");
        assertNotNull(sent);
        // The status turns SEND_SUCC only after delivery is confirmed, so the stored copy is read
        // from the server after that.
        await(() -> sent.status == ChatStatus.SEND_SUCC);
        PbFrame.ChatMsg stored = server.getMessage(sent.msgId);
        assertEquals("hello there", stored.getContent());
        assertEquals(1, stored.getFromUin());
        assertEquals(2, stored.getToUin());
        // The input is cleared once the text is sent.
        assertEquals("", ((EditText) chat.findViewById(IdRes.input)).getText().toString());
        // the typing footer after the last message carries no time
        RecyclerView list = chat.messageList.getRecyclerView();
        // View holders exist only for laid-out rows, so the list is measured and laid out before
        // reading the last position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals(View.GONE, footer.findViewById(IdRes.im_msg_timestamp).getVisibility());
    }

    /** Whether the failure mark of the message's row shows, the list laid out at 1080x1920. */
    private static boolean failureShown(IMChatActivity chat, String text) {
        RecyclerView list = chat.messageList.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The scan starts at adapter position 1 and stops at the first message whose content
        // matches.
        int position = 1;
        while (!text.equals(((MessageAdapter) list.getAdapter()).getMessage(position).content)) {
            position++;
        }
        // isShown is true only if the status view and all its ancestors are visible.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(IdRes.im_msg_status).isShown();
    }

    @Test
    public void messageMarkedFailedAtAReopenLosesItsFailureMarkWhenItsAckComes() throws Exception {
        signIn(1);
        // The port is kept so the server can be restarted where the client's URL still points.
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        IMManagerTest.stopAndAwaitDrop(server);
        typeAndSend(openChat(user(2, 1)), "queued");
        chatScreen.destroy();
        // the reopened chat's page load marks the message still sending as failed
        IMChatActivity chat = openChat(user(2, 1));
        await(() -> shown(chat, "queued") != null);
        assertTrue(failureShown(chat, "queued"));

        // Restarting on the same port lets the client reach the server again and receive the ack
        // that clears the mark.
        server.start(port);
        await(() -> !failureShown(chat, "queued"));
        assertEquals(ChatStatus.SEND_SUCC, shown(chat, "queued").status);
    }

    @Test
    public void nonVipUserGetsTheSubscriptionScreenAndNothingIsSent() throws Exception {
        // vipStatus 0 is the case that redirects the send.
        signIn(0);
        IMChatActivity chat = openChat(user(2, 1));

        typeAndSend(chat, "hello there");

        Intent next = shadowOf(chat).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().contains("Subscription"));
        assertNull(shown(chat, "hello there"));
        // Zero unread for user 2 on the server shows no chat frame reached it.
        assertEquals(0, server.getUnreadCount(2));
    }

    private static void write(Socket socket, PbFrame.Frame frame) throws Exception {
        OutputStream out = socket.getOutputStream();
        frame.writeDelimitedTo(out);
        out.flush();
    }

    /** User 2 on a raw connection to the IM server, saying one message of this type to user 1. */
    private static void says(Socket peer, String msgId, String type, String content, String ext) throws Exception {
        // ext carries the QUESTION payload; for text messages it is empty and the content holds
        // the text.
        write(peer, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setUid(msgId)
                .setChat(PbFrame.ChatMsg.newBuilder().setMsgId(msgId).setFromUin(2).setToUin(1).setMsgType(type)
                        .setContent(content).setExt(ext).setSender(user(2, 1).toUserInfo())).build());
    }

    @Test
    public void questionArrivingInALongChatIsScrolledIntoView() throws Exception {
        signIn(1);
        IMChatActivity chat = openChat(user(2, 1));
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        // try-with-resources closes the peer's socket once its messages are sent.
        try (Socket peer = new Socket("127.0.0.1", port)) {
            write(peer, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE).setHandshake(PbFrame.HandShake
                    .newBuilder().setToken("token-2").setUser(user(2, 1).toUserInfo())).build());
            InputStream in = peer.getInputStream();
            // The empty body only skips frames until the handshake reply.
            while (PbFrame.Frame.parseDelimitedFrom(in).getType() != PbFrame.FrameType.HANDSHAKE) {
                // the handshake's answer comes first
            }
            // The %s takes the question's id, so q0 and q1 each get their msgId as questionId.
            String question = "{\"text\":\"Coffee or tea?\",\"questionId\":\"%s\","
                    + "\"answerList\":[{\"text\":\"Tea\",\"answerId\":\"a1\"}]}";
            says(peer, "q0", "QUESTION", "", String.format(question, "q0"));
            // Thirty text lines after the first question make the chat longer than one screen.
            for (int i = 0; i < 30; i++) {
                says(peer, "t" + i, "TEXT", "line " + i, "");
            }
            await(() -> shown(chat, "line 29") != null);
            // the answers already show under the list, so the list itself has to show the new question
            says(peer, "q1", "QUESTION", "", String.format(question, "q1"));
            MessageAdapter adapter = (MessageAdapter) chat.messageList.getRecyclerView().getAdapter();
            // Waits until the last message is q1, so the list has taken the new question.
            await(() -> "q1".equals(adapter.getMessage(adapter.getMessageCount() - 1).msgId));
        }

        RecyclerView list = chat.messageList.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The question is the last message; the test passes only if that index lies within the
        // first and last visible positions after layout.
        int question = ((MessageAdapter) list.getAdapter()).getMessageCount() - 1;
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findFirstVisibleItemPosition() <= question && question <= layout.findLastVisibleItemPosition());
    }
}
