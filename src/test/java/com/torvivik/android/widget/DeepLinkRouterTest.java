/*
 * Checks that DeepLinkRouter turns app links into activity starts. The open helper asserts four
 * things: openLink returns true, exactly the next started activity is the expected class, and the
 * package manager resolves that intent. The resolve check fails when the manifest does not declare
 * the activity. Each call takes one intent off the application's started-activity queue, so the
 * checks run in sequence and later calls never see earlier intents.
 */
package com.torvivik.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.ui.adsgetcoin.NineLuckyPanelActivity;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.me.activity.MeEditorActivity;
import com.torvivik.android.ui.rank.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Deep links open their screens: each started intent names an activity that the manifest
 * declares, with the extras the link carries.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * Links opened with the application as context record their starts on this shadow, which
     * open() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(Context context, String url, Class<?> expected) {
        assertTrue(DeepLinkRouter.openLink(context, url));
        // getNextStartedActivity removes the intent from the queue, so each open() consumes one
        // start.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(url, started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // resolveActivity returns null when no manifest entry matches, and the url is the failure
        // message.
        assertNotNull(url, app.getPackageManager().resolveActivity(started, 0));
        return started;
    }

    @Test
    public void linksOpenTheirScreens() {
        open(app, "gaga://gaga.live/me/edit", MeEditorActivity.class);
        open(app, "gaga://gaga.live/rank", RankActivity.class);
        // uid=42 arrives as the long USER_ID extra; the default of 0 would mean it was missing.
        assertEquals(42L, open(app, "gaga://gaga.live/profile?uid=42", DetailsActivity.class).getLongExtra("USER_ID", 0));
        assertEquals(1, open(app, "gaga://gaga.live/nearby", HomeActivity.class).getIntExtra("startType", 0));

        open(app, "gaga://gaga.live/luckyspin", NineLuckyPanelActivity.class);
        // After the lucky-spin link the queue is empty, so that link started exactly one activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The browser link is opened from an Activity context, and its whole url query value must
        // come through as the url extra.
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        assertEquals("https://example.org/help", open(caller.get(),
                "gaga://gaga.live/internal/browser?url=https://example.org/help", WebViewActivity.class).getStringExtra("url"));
        caller.pause().stop().destroy();
    }

    @Test
    public void profileLinkWithAParameterAfterTheUidOpensThatUser() {
        // The following from parameter must not become part of the id: the uid is read as 42, not
        // as "42&from=banner".
        assertEquals(42L, open(app, "gaga://gaga.live/profile?uid=42&from=banner", DetailsActivity.class)
                .getLongExtra("USER_ID", 0));
    }
}
