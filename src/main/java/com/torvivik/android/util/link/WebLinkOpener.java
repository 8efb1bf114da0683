package com.torvivik.android.util.link;

import android.content.Context;

import com.torvivik.android.util.VersionUtils;

/**
 * Opens a web link (support chat pages) outside the app.
 */
public class WebLinkOpener {

    public static void open(Context context, String url) {
        VersionUtils.openLink(context, url);
    }
}
