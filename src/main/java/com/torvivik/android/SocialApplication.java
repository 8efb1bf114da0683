package com.torvivik.android;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest: holds the process-wide context that the
 * rest of the app reaches through the static accessors.
 */
public class SocialApplication extends Application {

    private static SocialApplication instance;

    /** State of the room's float window, read and written by HomeActivity (1 or 2). */
    public static int floatState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SocialApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static SocialApplication getApplication() {
        return instance;
    }

    public static SocialApplication getApp() {
        return instance;
    }
}
