/*
 * Asks the server to start a live stream and, on a successful response, opens LiveActivity from
 * the application context with the returned stream id. The single shared instance holds the
 * subscription, so its own callbacks can dispose it once a result or error arrives.
 */
package com.torvivik.android.helper;

import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.zego.ui.LiveActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class LiveStarter {

    private static final LiveStarter instance = new LiveStarter();

    private Disposable liveDisposable;

    private LiveStarter() {
    }

    public static LiveStarter getInstance() {
        return instance;
    }

    /**
     * Each call sends a new request with a fresh UUID and timestamp and replaces the stored
     * Disposable; unsuccessful responses are dropped without notice.
     */
    public void startLive() {
        liveDisposable = ApiClient.getSignedService().requestLiveStart(UUID.randomUUID().toString(),
                System.currentTimeMillis()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                data -> {
                    if (ObjectUtils.isSuccess(data)) {
                        LiveActivity.start(SocialApplication.getContext(), null, true,
                                data.getData().getStreamId());
                    }
                    RxUtils.disposeSafely(liveDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(liveDisposable);
                });
    }
}
