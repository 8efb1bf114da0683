package com.torvivik.android.util.activity;

import android.app.Activity;

/**
 * The activity on top, as ActivityStack keeps it.
 */
public class CurrentActivityTracker {

    public static Activity getCurrentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
