/*
 * Application base class that stores itself in a static field during onCreate, so SDK code can
 * reach a process-wide Context and a Handler bound to the main looper.
 */
package com.cloud.im;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * IM SDK 的 Application 基类: 应用的 Application 继承它, SDK 由此取得 Context 和主线程 Handler
 */
public class IMSApplication extends Application {

    private static IMSApplication instance;

    /**
     * Bound to the main looper at construction, so work posted through either getter runs on the
     * UI thread, whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static IMSApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Works only after onCreate has set instance, because before that the field is null and
        // this call throws.
        return instance.getApplicationContext();
    }

    public Handler getHandler() {
        return mainHandler;
    }

    /**
     * Returns the same Handler as getHandler.
     */
    public Handler getMainHandler() {
        return mainHandler;
    }
}
