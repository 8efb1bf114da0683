/*
 * Singleton with no state of its own: getCurrentActivity reads ActivityStack's top entry on each
 * call, so the result can be null.
 */
package com.torvivik.android.util.activity;

import android.app.Activity;

/**
 * The activity on top, as ActivityStack keeps it.
 */
public class CurrentActivityTracker {
    private static final CurrentActivityTracker INSTANCE = new CurrentActivityTracker();

    public static CurrentActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
