package com.torvivik.android.util;

/**
 * Opens links outside the app; its WebLinkOpener is the one in util.link.
 */
public class UrlLauncher {

    public static class WebLinkOpener extends com.torvivik.android.util.link.WebLinkOpener {
    }
}
