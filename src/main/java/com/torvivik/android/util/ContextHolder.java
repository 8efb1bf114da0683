package com.torvivik.android.util;

import android.content.Context;

import com.torvivik.android.SocialApplication;

/**
 * The application context, for code that has none at hand.
 */
public class ContextHolder {

    public static Context getContext() {
        return SocialApplication.getAppContext();
    }
}
