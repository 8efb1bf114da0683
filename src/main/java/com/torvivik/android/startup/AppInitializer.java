package com.torvivik.android.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ScreenUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the analytics SDKs once, from the splash screen, and reads the advertising id that the
 * request headers carry. Each needs its key from the manifest's
 * meta-data (UMENG_APPKEY, APPSFLYER_DEV_KEY); without one that SDK stays off, so a build
 * without keys reports nothing to outside services.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private boolean initialized;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        Context context = SocialApplication.getAppContext();
        String umengKey = metaData(context, "UMENG_APPKEY");
        if (!TextUtils.isEmpty(umengKey)) {
            UMConfigure.init(context, umengKey, ScreenUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        String appsFlyerKey = metaData(context, "APPSFLYER_DEV_KEY");
        if (!TextUtils.isEmpty(appsFlyerKey)) {
            AppsFlyerLib.getInstance().init(appsFlyerKey, null, context);
            AppsFlyerLib.getInstance().start(context);
        }
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null && info.getId() != null) {
                    DevicePrefs.getInstance().setGaid(info.getId());
                }
            } catch (Exception e) {
                // No Google Play services: the gaid header stays empty.
                LogUtils.info("AppInitializer", "no advertising id: " + e);
            }
        }, "gaid").start();
    }

    private static String metaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData != null ? info.metaData.get(name) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(e);
            return null;
        }
    }
}
