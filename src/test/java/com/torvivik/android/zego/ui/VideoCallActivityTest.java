package com.torvivik.android.zego.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvivik.android.ServerSession;
import com.torvivik.android.model.response.FeedUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An outgoing video call to a host: the screen asks the app server replacement for the call's
 * account before logging in to the call room, and the dialing screen shows the host's price from
 * that answer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    @Test
    public void outgoingCallShowsHostPriceFromAccount() throws Exception {
        ServerSession caller = ServerSession.signIn("5550661");
        JsonObject host = null;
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
        String price = account.get("price").getAsString();

        FeedUserInfo user = new FeedUserInfo();
        user.setUserId(hostId);
        user.setUserName("host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class)
                .putExtra("USER", user).putExtra("IS_PASSIVE", false).putExtra("DURATION", 0L);
        ActivityController<VideoCallActivity> screen = Robolectric.buildActivity(VideoCallActivity.class, intent).setup();
        VideoCallActivity activity = screen.get();

        ServerSession.await(() -> activity.binding.dialingLayout.dialingPriceText.getVisibility() == View.VISIBLE);
        assertTrue(activity.binding.dialingLayout.dialingPriceText.getText().toString().startsWith(price + " "));
        screen.pause().stop().destroy();
    }
}
