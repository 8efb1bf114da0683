package com.torvivik.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvivik.android.base.common.web.WebViewActivity;

/**
 * Opens a page of the app (terms, policy ...) in the in-app web view, under the given title, or
 * builds the intent that opens a link in the web view or in the device's browser.
 */
public class WebViewManager {

    public static void open(Context context, String url, String title) {
        WebViewActivity.startWithTitle(context, url, title);
    }

    public static void openWebPage(Context context, String url, String title) {
        open(context, url, title);
    }

    public static Intent createBrowserIntent(Context context, String url) {
        return fromContext(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static Intent createWebViewIntent(Context context, String url, String title) {
        return fromContext(context, new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /** Outside an activity (the router is also called with the application context) a new task is needed. */
    private static Intent fromContext(Context context, Intent intent) {
        return context instanceof Activity ? intent : intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
