/*
 * Opens WebViewActivity on a page of the app server with url and title extras, and checks the
 * title bar and the loaded address. It then calls the JavaScript bridge's success callback as the
 * page would, and checks that the activity is finishing.
 */
package com.torvivik.android.base.common.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser loads a page of the app server and closes when the page reports a payment. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheServerPageAndClosesOnPaymentSuccess() throws Exception {
        ServerSession session = ServerSession.signIn("5551304");
        String url = session.server.getBaseUrl() + "pay/none";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", url).putExtra("title", "Pay");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Pay", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        // The bridge here is a new instance built with no reference to this activity, yet calling
        // it finishes the activity, so it must find the activity through state it shares with the
        // app.
        new WebViewActivity.JsBridge().onSuccess();
        assertTrue(activity.isFinishing());
    }
}
