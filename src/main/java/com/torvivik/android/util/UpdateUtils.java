package com.torvivik.android.util;

import android.content.Context;

public class UpdateUtils {

    /**
     * Opens the update link (the store page).
     */
    public static void openUpdate(Context context, String link) {
        VersionUtils.openLink(context, link);
    }
}
