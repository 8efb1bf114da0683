package com.torvivik.android.base.common.web;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the app's web pages (pay pages, H5 games): JavaScript and DOM storage on,
 * pages fitted to the screen, cookies kept.
 */
public class WebViewUtils {

    public static void setUp(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /**
     * Stores the cookies the page has set, so a later page (or the next start) still has them.
     */
    public static void onPageLoaded(WebView webView) {
        CookieManager.getInstance().flush();
    }
}
