package com.torvivik.android.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.torvivik.android.ui.SplashActivity;
import com.torvivik.android.util.activity.ActivityStack;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A clicked push reaches the receiver that the manifest registers and, with no screen of the app
 * alive, starts the app through SplashActivity with the push content.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushMessageReceiverTest {

    @Test
    public void clickedPushStartsSplashWithItsContent() {
        Application app = RuntimeEnvironment.getApplication();
        // A cold start: no activity left over from earlier tests counts as running.
        ActivityStack stack = ActivityStack.getInstance();
        for (Activity top = stack.getTopActivity(); top != null; top = stack.getTopActivity()) {
            stack.remove(top);
        }
        String content = "{\"header\":{\"notifyId\":\"n1\"},\"notify\":[]}";
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(content, started.getStringExtra("content"));
    }
}
