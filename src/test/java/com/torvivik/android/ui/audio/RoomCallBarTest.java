/*
 * Simulates an incoming call while the user sits in a room. Each test posts a CallInfoHolder on
 * the default EventBus, waits for the room screen to show its call bar, then taps accept or
 * refuse. Accepting a video call must start the video call screen as the called side with the
 * caller's user and hide the bar. Refusing a voice call must send a declined voice call message to
 * the caller's conversation, captured by a listener on a local IM server. That IM server and
 * listener live in fields so tearDown can log out and stop them even when an assertion fails.
 */
package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.torvivik.android.ui.audio.RoomTests.room;

import android.content.Intent;
import android.view.View;

import com.cloud.im.BatchMessageListener;
import com.cloud.im.IMManager;
import com.cloud.im.IMSdk;
import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MediaCallExtension;
import com.cloud.imserver.ImServer;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.zego.ui.VideoCallActivity;
import com.torvivik.server.AppServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A video call coming in while the user is in a room: Home hands the call to the room screen
 * (as showCallConnect posts it), the call bar shows the caller, and accepting it opens the video
 * call screen for the incoming call; refusing a voice call records a declined voice call in the
 * chat with the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCallBarTest {

    @Test
    public void incomingCallBarAcceptOpensVideoCall() throws Exception {
        ServerSession owner = ServerSession.signIn("5550694");
        long roomId = room(owner, "Call me");
        ServerSession.signIn("5550695");
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> "Call me".contentEquals(activity.binding.tvRoomName.getText()));

        IMMediaCallConnectInfo call = new IMMediaCallConnectInfo();
        call.fromUin = 4242;
        call.fromNickname = "Caller";
        call.age = "25";
        call.roomId = "call-4242";
        call.mediaType = IMMediaCallType.VIDEO;
        call.duration = 60000;
        FeedUserInfo caller = new FeedUserInfo();
        caller.setUserId(call.fromUin);
        caller.setUserName(call.fromNickname);
        caller.setAge(25);
        caller.setRoomId(call.roomId);
        // Posting on the default EventBus stands in for the hand-off from Home. The room screen
        // picks it up and shows the bar.
        EventBus.getDefault().post(new CallInfoHolder(call, caller));
        ServerSession.await(() -> activity.binding.callLayout.getRoot().getVisibility() == View.VISIBLE);
        // The bar joins nickname and age as "Caller ,25", spacing included.
        assertEquals("Caller ,25", activity.binding.callLayout.tvName.getText().toString());

        activity.binding.callLayout.ivAccept.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), opened.getComponent().getClassName());
        // IS_PASSIVE true marks the callee's side of the call, and the USER extra carries the
        // caller's id, 4242.
        assertTrue(opened.getBooleanExtra("IS_PASSIVE", false));
        assertEquals(4242, ((FeedUserInfo) opened.getSerializableExtra("USER")).getUserId());
        // The bar is hidden as INVISIBLE, not GONE, after accepting.
        assertEquals(View.INVISIBLE, activity.binding.callLayout.getRoot().getVisibility());
        screen.pause().stop().destroy();
    }
    /**
     * Set only by the voice call test; tearDown does nothing while it is null, so the video test
     * skips IM cleanup.
     */
    private ImServer imServer;
    private BatchMessageListener records;

    @After
    public void tearDown() {
        if (imServer != null) {
            // The listener is removed before logout so it cannot collect messages after this test.
            IMManager.getInstance().removeMessageListener(records);
            IMManager.getInstance().logout();
            imServer.stop();
        }
    }

    @Test
    public void refusingVoiceCallRecordsDeclinedVoiceCall() throws Exception {
        // The IM server shares the app server's users; start(0) takes any free port, and the SDK
        // is pointed at it before anyone logs in.
        imServer = ServerSession.joinedImServer(AppServer.shared());
        IMSdk.builder().setUrl("127.0.0.1:" + imServer.start(0));
        ServerSession owner = ServerSession.signIn("5550687");
        long roomId = room(owner, "Quiet please");
        long callerId = owner.refreshUser().get("uid").getAsLong();
        ServerSession guest = ServerSession.signIn("5550688");
        // The guest must be logged into IM so the decline can be sent as an IM message.
        guest.imLogin();
        List<ChatMessage> sent = new ArrayList<>();
        // Collects every message the IM manager reports; the test expects the decline to be the
        // first one.
        records = new BatchMessageListener() {
            @Override
            public void onMessagesReceived(List<ChatMessage> messages) {
                sent.addAll(messages);
            }

            @Override
            public void onMessageStatusChanged(String msgId, ChatStatus status, boolean fromLocal) {
            }
        };
        // Registered before the room opens so no message sent after the refusal can be missed.
        IMManager.getInstance().addMessageListener(records);
        ActivityController<AudioRoomActivity> screen = Robolectric.buildActivity(AudioRoomActivity.class,
                AudioRoomActivity.createRoomIntent(RuntimeEnvironment.getApplication(), roomId, 1)).setup();
        AudioRoomActivity activity = screen.get();
        ServerSession.await(() -> "Quiet please".contentEquals(activity.binding.tvRoomName.getText()));

        IMMediaCallConnectInfo call = new IMMediaCallConnectInfo();
        call.fromUin = callerId;
        call.fromNickname = "Owner";
        call.roomId = "call-" + callerId;
        call.mediaType = IMMediaCallType.VOICE;
        FeedUserInfo caller = new FeedUserInfo();
        caller.setUserId(callerId);
        caller.setUserName("Owner");
        caller.setRoomId(call.roomId);
        EventBus.getDefault().post(new CallInfoHolder(call, caller));
        ServerSession.await(() -> activity.binding.callLayout.getRoot().getVisibility() == View.VISIBLE);
        activity.binding.callLayout.ivRefuse.performClick();

        ServerSession.await(() -> !sent.isEmpty());
        assertEquals(ChatType.MEDIA_CALL_DECLINE, sent.get(0).msgType);
        // The decline goes to the conversation with the caller, whose uid is the conversation id.
        assertEquals(callerId, sent.get(0).convId);
        assertEquals(IMMediaCallType.VOICE, ((MediaCallExtension) sent.get(0).extensionData).type);
        assertEquals(View.INVISIBLE, activity.binding.callLayout.getRoot().getVisibility());
        screen.pause().stop().destroy();
    }
}
