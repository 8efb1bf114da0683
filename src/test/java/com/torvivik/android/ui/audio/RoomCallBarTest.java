package com.torvivik.android.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cloud.im.model.mediacall.IMMediaCallConnectInfo;
import com.cloud.im.model.mediacall.IMMediaCallType;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.zego.ui.VideoCallActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A video call coming in while the user is in a room: Home hands the call to the room screen
 * (as showCallConnect posts it), the call bar shows the caller, and accepting it opens the video
 * call screen for the incoming call.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCallBarTest {

    @Test
    public void incomingCallBarAcceptOpensVideoCall() throws Exception {
        ServerSession owner = ServerSession.signIn("5550694");
        long roomId = owner.call("createRoom", "type", "1", "entityId", "1", "entityType", "0",
                "position", "Call me", "duration", "1")
                .getAsJsonObject("result").get("roomId").getAsLong();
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
        EventBus.getDefault().post(new CallInfoHolder(call, caller));
        ServerSession.await(() -> activity.binding.callLayout.getRoot().getVisibility() == View.VISIBLE);
        assertEquals("Caller ,25", activity.binding.callLayout.tvName.getText().toString());

        activity.binding.callLayout.ivAccept.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("IS_PASSIVE", false));
        assertEquals(4242, ((FeedUserInfo) opened.getSerializableExtra("USER")).getUserId());
        assertEquals(View.INVISIBLE, activity.binding.callLayout.getRoot().getVisibility());
        screen.pause().stop().destroy();
    }
}
