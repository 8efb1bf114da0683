/*
 * Asks the signed API for recommended users on the IO scheduler and reports the result to an
 * InviteCallback on the main thread. A single eager instance is shared. Each call starts its own
 * request, which disposes itself when it finishes.
 */
package com.torvivik.android.helper;

import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.RecommendUserInfo;
import com.torvivik.android.util.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.UUID;

public class AnchorInviteHelper {

    private static final AnchorInviteHelper instance = new AnchorInviteHelper();

    private AnchorInviteHelper() {
    }

    public static AnchorInviteHelper getInstance() {
        return instance;
    }

    private Disposable disposable;

    public void requestInvite(InviteCallback callback) {
        // A one-element array lets the lambdas reach the subscription, which only exists once
        // subscribe returns; the lambdas capture the array, not the value.
        final Disposable[] current = new Disposable[1];
        disposable = current[0] = ApiClient.getSignedService().requestAnchorInvite(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (callback != null) {
                        // Null or empty data counts as failure and passes the server's code, while
                        // a transport error passes -1; with a null callback the request still runs
                        // and its result is dropped.
                        if (response.getData() != null && !response.getData().isEmpty()) {
                            callback.onSuccess(response.getData());
                        } else {
                            callback.onError(response.getCode());
                        }
                    }

                    // Each terminal path disposes its own subscription through current[0], not the
                    // shared field, which a later call may already have replaced.
                    RxUtils.disposeSafely(current[0]);
                }, throwable -> {
                    if (callback != null) {
                        callback.onError(-1);
                    }

                    RxUtils.disposeSafely(current[0]);
                });
    }

    public interface InviteCallback {
        void onSuccess(ArrayList<RecommendUserInfo> list);

        void onError(int code);
    }
}
