/*
 * Reads the game address from the server's configInfo answer and checks that the server serves it
 * as HTML containing an in-app link. It then starts H5GameActivity through its start helper and
 * checks the title, the loaded address and how the WebViewClient routes two kinds of link. The
 * in-app link must be handled by starting RankActivity. An ordinary server address must also be
 * handled, by loading it back into the same WebView. The controller is destroyed in finally, so
 * the activity is torn down even when an assertion fails.
 */
package com.torvivik.android.base.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.rank.RankActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The H5 game page loads the game address the server's config gives, a page the server serves;
 * the page's links into the app open the app's screens and other links stay in the page.
 */
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {

    @Test
    public void loadsTheServersGamePageAndOpensItsAppLinksInTheApp() throws Exception {
        ServerSession session = ServerSession.signIn("5551371");
        String gameUrl = session.call("configInfo").getAsJsonObject("result").get("gameUrl").getAsString();
        HttpURLConnection connection = (HttpURLConnection) new URL(gameUrl).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        String page;
        try (InputStream in = connection.getInputStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The capture group holds the link's address alone; it is reused below as the URL the page
        // would navigate to.
        Matcher rankLink = Pattern.compile("href=\"(gaga://gaga.live/rank)\"").matcher(page);
        assertTrue(rankLink.find());

        Application app = RuntimeEnvironment.getApplication();
        // The shadow application records the intent that start fires, and the activity is built
        // from that intent, so it gets the extras start put in.
        H5GameActivity.start(app, gameUrl, "Games");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class, intent).setup();
        try {
            H5GameActivity game = controller.get();
            WebView web = game.findViewById(R.id.web_view);
            assertEquals("Games", ((TextView) game.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(gameUrl, shadowOf(web).getLastLoadedUrl());

            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, rankLink.group(1)));
            assertEquals(RankActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

            String other = session.server.getBaseUrl() + "game?round=2";
            // A true result means the client handled the address itself, and the next assertion
            // shows it loaded the address into the WebView instead of leaving it to the default
            // handling.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
            assertEquals(other, shadowOf(web).getLastLoadedUrl());
        } finally {
            controller.destroy();
        }
    }
}
