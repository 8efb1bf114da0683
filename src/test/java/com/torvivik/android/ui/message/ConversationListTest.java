/*
 * Drives the chat tab's conversation list end to end under Robolectric. A local ImServer accepts a
 * uid only when its token is "token-" plus that uid, the app's IMManager logs in as the list's
 * owner, and a raw socket speaks the length-delimited PbFrame protocol as user 2 to push chat
 * frames. Frames arrive on other threads and the list changes only when posted work runs, so each
 * check goes through await, which idles the main looper while it polls. Rows are found by their
 * name text and then read for content, unread count, the intent a tap starts, what survives a
 * logout, and whether the notification prompt returns.
 */
package com.torvivik.android.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.proto.PbFrame;
import com.cloud.im.user.IMUser;
import com.cloud.imserver.ImServer;
import com.google.gson.Gson;
import com.torvivik.android.R;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.server.AppServer;

import java.io.IOException;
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
import org.robolectric.android.controller.ActivityController;

/**
 * The chat tab's conversation list: a message that another user sends through the IM server
 * shows as that user's conversation with its text and unread count, and a tap opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Started on a free port in setUp; tests later read that port back out of IMSdk.url.
     */
    private ImServer server;
    /**
     * User 2's raw connection, null until connectBob runs, which is why tearDown checks it.
     */
    private Socket bob;
    /**
     * Set only by openChatList, so a test that fails before opening the list leaves it null.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        // the app's ApiClient keeps its first base URL, so this test uses the run's shared server
        AppServer.shared();
        // The check matches what user() sets, so user 2 passes with "token-2" and any other token
        // is refused; start(0) binds a free port and returns it for the URL.
        server = new ImServer((uid, token) -> ("token-" + uid).equals(token));
        IMSdk.builder().setUrl("127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() throws IOException {
        if (host != null) {
            host.destroy();
        }
        // The IMManager instance outlives the test, so its session is ended before the server it
        // talks to stops.
        IMManager.getInstance().logout();
        if (bob != null) {
            bob.close();
        }
        server.stop();
    }

    /**
     * Builds an IMUser whose token passes the server's check; the user type is fixed at 1.
     */
    private static IMUser user(long uid) {
        IMUser user = new IMUser();
        user.setUid(uid);
        user.setNickname("user" + uid);
        user.setUserType(1);
        user.setToken("token-" + uid);
        return user;
    }

    /**
     * Polls up to 2000 times, 10 ms apart (about 20 s), idling the main looper each round so
     * posted callbacks run; the final idle and assert make a condition that never holds fail the
     * test instead of hanging it.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * writeDelimitedTo prefixes the frame with its varint length, the form parseDelimitedFrom
     * reads on the other end; flush sends it at once.
     */
    private static void write(Socket socket, PbFrame.Frame frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        frame.writeDelimitedTo(out);
        out.flush();
    }

    /** User 2 on a raw connection to the IM server. */
    private Socket connectBob(int port) throws IOException {
        Socket socket = new Socket("127.0.0.1", port);
        // A 5 s read timeout makes the handshake wait below throw instead of blocking forever if
        // no answer comes.
        socket.setSoTimeout(5000);
        write(socket, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.HANDSHAKE)
                .setHandshake(PbFrame.HandShake.newBuilder().setToken("token-2")
                        .setUser(user(2).toUserInfo())).build());
        InputStream in = socket.getInputStream();
        PbFrame.Frame frame;
        // Frames other than the handshake reply are skipped; a reply code of 0 is what the test
        // takes as acceptance.
        do {
            frame = PbFrame.Frame.parseDelimitedFrom(in);
        } while (frame.getType() != PbFrame.FrameType.HANDSHAKE);
        assertEquals(0, frame.getCode());
        return socket;
    }

    private void bobSays(String msgId, String text) throws IOException {
        // The frame uid and the chat msgId are the same string, and fromUin 2 to toUin 1 files the
        // message under user 1's conversation with user 2, named "user2" from the sender info.
        write(bob, PbFrame.Frame.newBuilder().setType(PbFrame.FrameType.CHAT).setUid(msgId)
                .setChat(PbFrame.ChatMsg.newBuilder().setMsgId(msgId).setFromUin(2).setToUin(1)
                        .setMsgType("TEXT").setContent(text).setSender(user(2).toUserInfo())).build());
    }

    /**
     * Expects the id to exist in the row and to be a TextView.
     */
    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Signs user uid in to the IM server and opens the chat tab's conversation list. */
    private RecyclerView openChatList(long uid) throws InterruptedException {
        // The app reads the signed-in user from DevicePrefs, here built from JSON with vipStatus 1
        // and the same uid the IM login then uses.
        DevicePrefs.getInstance().setUserInfo(new Gson().fromJson(
                "{\"uid\":" + uid + ",\"nickname\":\"user" + uid + "\",\"userType\":1,\"vipStatus\":1}", UserInfo.class));
        IMManager.getInstance().login(user(uid), null, null);
        // The list is built only after the session is connected, so the fragment opens against a
        // live login.
        await(() -> IMManager.getInstance().isConnected());
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MessageFragment fragment = MessageFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // findList searches from that view down, returning it if it is itself a RecyclerView or
        // else its first RecyclerView descendant.
        return findList(fragment.getView().findViewById(R.id.conversation_list_view));
    }

    /** User 1's list after bob's two messages arrived. */
    private RecyclerView receiveTwoFromBob() throws Exception {
        RecyclerView list = openChatList(1);
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        bob = connectBob(port);
        bobSays("c1", "first");
        bobSays("c2", "are you there?");
        // Unread "2" counts one for each of c1 and c2, so the wait ends only once both frames are
        // processed.
        await(() -> rowOf(list, "user2") != null && textOf(rowOf(list, "user2"), R.id.im_conversation_unread).equals("2"));
        return list;
    }

    @Test
    public void receivedMessagesShowAsAConversationThatOpensTheChat() throws Exception {
        RecyclerView list = receiveTwoFromBob();

        View row = rowOf(list, "user2");
        // The row shows the latest message, the second one sent.
        assertEquals("are you there?", textOf(row, R.id.im_conversation_content));
        assertEquals(View.VISIBLE, row.findViewById(R.id.im_conversation_unread).getVisibility());

        row.performClick();
        // The started activity is read from the host's shadow; convId must be the peer's uid 2,
        // and 0 is the default when the extra is missing.
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(IMChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getLongExtra("convId", 0));
    }

    @Test
    public void logOutLeavesTheNextAccountNoneOfTheEarlierChats() throws Exception {
        receiveTwoFromBob();
        // Ends user 1's screen and session before user 3 signs in; tearDown then destroys the new
        // host.
        host.destroy();
        IMManager.getInstance().logout();

        RecyclerView list = openChatList(3);
        // Zero unread and no user2 row for user 3 show that user 1's conversations did not carry
        // over.
        assertEquals(0, IMManager.getInstance().getUnreadCount());
        assertNull(rowOf(list, "user2"));
    }

    @Test
    public void notifyPromptThatTheUserClosedDoesNotComeBack() throws Exception {
        openChatList(1);
        int port = Integer.parseInt(IMSdk.url.substring(IMSdk.url.lastIndexOf(':') + 1));
        bob = connectBob(port);
        // one more unread message than the prompt's threshold, with notifications off
        for (int i = 0; i <= DevicePrefs.getInstance().getShowNotifyDialogUnreadCount(); i++) {
            bobSays("n" + i, "hello " + i);
        }
        await(() -> IMManager.getInstance().getUnreadCount() > DevicePrefs.getInstance().getShowNotifyDialogUnreadCount());
        // Notifications are turned off through the shadow NotificationManager only after the
        // messages are counted and before the prompt is asked for.
        shadowOf(host.get().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The fragment openChatList added is the first one in the host's manager.
        MessageFragment fragment = (MessageFragment) host.get().getSupportFragmentManager().getFragments().get(0);

        fragment.showVipPopup();
        await(() -> prompt(fragment) != null);
        // The click on the view with id s inside the dialog is expected to close it; the second
        // showVipPopup then must not show it again.
        prompt(fragment).getView().findViewById(R.id.s).performClick();
        await(() -> prompt(fragment) == null);
        fragment.showVipPopup();
        // One idle runs any work the call posted, so a prompt that would reappear has had its
        // chance to show.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(prompt(fragment));
    }

    /**
     * Returns a MessageDialog among the fragment's child fragments only while it has a view, so a
     * closed or not yet created dialog reads as absent.
     */
    private static MessageDialog prompt(MessageFragment fragment) {
        for (Fragment shown : fragment.getChildFragmentManager().getFragments()) {
            if (shown instanceof MessageDialog && shown.getView() != null) {
                return (MessageDialog) shown;
            }
        }
        return null;
    }

    /** The shown conversation with this name, or null. */
    private static View rowOf(RecyclerView list, String name) {
        // Only rows laid out as children are searched, so a conversation not currently shown reads
        // as null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a name view are skipped instead of failing the cast in textOf.
            if (row.findViewById(R.id.im_conversation_name) != null && name.equals(textOf(row, R.id.im_conversation_name))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first over child order, the view itself included; null when no RecyclerView is found.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
