package com.torvivik.android.util;

import android.app.Activity;

import com.torvivik.android.widget.DeepLinkRouter;

/** Opens the app's screens by their deep links. */
public class RouteUtils {
    /** The chat with a user whose IM profile is already stored (ImUserManager). */
    public static boolean openChat(Activity activity, String userId) {
        return DeepLinkRouter.openLink(activity, "gaga://gaga.live/im/chat?uid=" + userId);
    }
}
