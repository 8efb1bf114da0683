package com.torvivik.android.widget;

import android.content.Context;

import com.torvivik.android.base.common.web.WebViewActivity;

/**
 * Opens a page of the app (terms, policy ...) in the in-app web view, under the given title.
 */
public class WebViewManager {

    public static void open(Context context, String url, String title) {
        WebViewActivity.startWithTitle(context, url, title);
    }

    public static void openWebPage(Context context, String url, String title) {
        open(context, url, title);
    }
}
