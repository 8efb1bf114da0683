package com.torvivik.android.util.link;

import android.content.Context;

import com.torvivik.android.util.VersionUtils;

/**
 * Opens a web link (support chat pages) outside the app.
 */
public class WebLinkOpener {
    private static final WebLinkOpener INSTANCE = new WebLinkOpener();

    public static WebLinkOpener getInstance() {
        return INSTANCE;
    }

    public void open(Context context, String url) {
        VersionUtils.openLink(context, url);
    }
}
