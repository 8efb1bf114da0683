package com.torvivik.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cloud.im.IMSApplication;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.danikula.videocache.HttpProxyCacheServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.util.LanguageSettings;
import com.torvivik.android.util.activity.ActivityStack;
import com.torvivik.android.zego.helper.ZGBaseHelper;

import java.util.Locale;

import lib.stats.sdk.StatsSdk;

/**
 * The application class named in the manifest: holds the process-wide context that the
 * rest of the app reaches through the static accessors, hands it to the statistics SDK and the
 * downloader, and keeps ActivityStack in step with the activities. The SDKs that need keys
 * start from AppInitializer (splash) and FirebaseInitializer (home). It extends the IM SDK's
 * application class, from which the SDK takes its context and main-thread handler.
 */
public class SocialApplication extends IMSApplication {

    private static SocialApplication instance;
    private static HttpProxyCacheServer proxyServer;

    /** State of the room's float window, read and written by HomeActivity (1 or 2). */
    public static int floatState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StatsSdk.getInstance().init(this);
        LanguageSettings.getInstance(this).saveSystemCountry(Locale.getDefault().getCountry());
        // What Firebase's init provider does at process start, from the google-services values.
        FirebaseApp.initializeApp(this);
        // What the Facebook SDK's init provider does at process start, from the manifest's app id.
        FacebookSdk.sdkInitialize(this);
        FileDownloader.setup(this);
        initZegoSdk();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityStack.getInstance().push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }

    /**
     * Starts the ZEGO SDK (room voice, calls, recording) under the signed-in user. The app's ZEGO
     * id and signature are not part of this tree, so none is passed.
     */
    public void initZegoSdk() {
        UserInfo user = DevicePrefs.getInstance().getUserInfo();
        ZGBaseHelper.getInstance().setupSdkContext(String.valueOf(user.getUid()), user.getNickname(),
                getFilesDir().getAbsolutePath(), null, 5 * 1024 * 1024, this);
        ZGBaseHelper.getInstance().initSdk(this, 0L, new byte[0], false, null);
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

    /** The local proxy that the video players play remote videos through. */
    public static synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            proxyServer = new HttpProxyCacheServer(getAppContext());
        }
        return proxyServer;
    }
}
