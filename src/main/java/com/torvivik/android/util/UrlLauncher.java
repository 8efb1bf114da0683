package com.torvivik.android.util;

import android.content.Context;

/**
 * Opens links outside the app.
 */
public class UrlLauncher {

    public static class WebLinkOpener {
        private static final WebLinkOpener INSTANCE = new WebLinkOpener();

        public static WebLinkOpener getInstance() {
            return INSTANCE;
        }

        public void open(Context context, String url) {
            VersionUtils.openLink(context, url);
        }
    }
}
