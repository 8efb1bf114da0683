/*
 * Registers this device's push tokens with the server and reports how pushes were handled.
 * bindToken logs, then sends, the Firebase token, two vendor push tokens from
 * PushTokens.tokenProvider, the network type, the device model and device info. reportPush sends a
 * target string and a handled flag. Both calls subscribe on the IO scheduler and dispose their own
 * subscription once a result or error arrives.
 */
package com.torvivik.android.helper;

import android.os.Build;

import com.cloud.im.PushTokens;
import com.google.firebase.iid.FirebaseInstanceId;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class PushHelper {

    private Disposable bindDisposable;
    private Disposable reportDisposable;

    private PushHelper() {
    }

    private static class Holder {

        private static final PushHelper instance = new PushHelper();
    }

    public static PushHelper getInstance() {
        return PushHelper.Holder.instance;
    }

    public void bindToken() {
        LogUtils.info("PushHelper",
                "bindToken: " + FirebaseInstanceId.getInstance().getToken() + "\n" + PushTokens.tokenProvider.getHuaweiToken()
                        + "\n" + PushTokens.tokenProvider.getXiaomiToken() + "\n" + ApiClient.getNetworkType() + "\n" + Build.MODEL
                        + "\n" + ScreenUtils.getDeviceInfo(SocialApplication.getContext()));
        // Any bind still pending is disposed before a new one starts, so only the latest bind's
        // result is handled.
        RxUtils.disposeSafely(bindDisposable);
        bindDisposable = ApiClient.getSignedService().bindToken(UUID.randomUUID().toString(),
                System.currentTimeMillis(), FirebaseInstanceId.getInstance().getToken(), PushTokens.tokenProvider.getHuaweiToken(),
                PushTokens.tokenProvider.getXiaomiToken(), ApiClient.getNetworkType(), Build.MODEL,
                ScreenUtils.getDeviceInfo(SocialApplication.getContext()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    RxUtils.disposeSafely(bindDisposable);
                }, error -> {
                    RxUtils.disposeSafely(bindDisposable);
                    error.printStackTrace();
                });
    }

    public void reportPush(String target, boolean handled) {
        // A one-element array lets the lambdas read the Disposable assigned after subscribe
        // returns, since lambdas may capture only effectively final locals; each report keeps its
        // own handle, so overlapping reports do not cancel one another.
        final Disposable[] current = new Disposable[1];
        current[0] = ApiClient.getSignedService().pushReport(UUID.randomUUID().toString(),
                System.currentTimeMillis(), target, handled).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    RxUtils.disposeSafely(current[0]);
                }, error -> {
                    RxUtils.disposeSafely(current[0]);
                    error.printStackTrace();
                });
        reportDisposable = current[0];
    }
}
