/*
 * Runs the two task requests against the signed API service and reports back through the attached
 * view. Both methods share one disposable, so starting either one cancels any request still in
 * flight; a reload started during a reward claim, for example, drops the claim's result. Each call
 * first checks the network, then subscribes on the io scheduler and delivers results on the
 * Android main thread. It calls onRequestFinished on both success and error.
 */
package com.torvivik.android.ui.anchortask;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class AnchorTaskPresenterImpl extends BasePresenter2<AnchorTaskView2> implements AnchorTaskPresenter {

    /**
     * The latest in-flight request; each call replaces it, and it is disposed on error.
     */
    private Disposable disposable;

    @Override
    public void rewardTask(int taskId) {

        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // The offline check runs only when a view is attached; with no view, the request is still
        // sent. When offline, the view gets onRequestFinished and then onLoadFailed, and nothing
        // is sent.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.onRequestFinished();
            view.onLoadFailed();
            return;
        }

        // A fresh random UUID and the current time in milliseconds go with every call.
        disposable = ApiClient.getSignedService()
                .rewardAnchorTask(UUID.randomUUID().toString(), System.currentTimeMillis(), taskId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(dataResponse -> {
                    // Result callbacks are skipped once the view is detached.
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRewardResult(dataResponse);
                        view.onRequestFinished();
                    }

                }, throwable -> {
                    // Here onLoadFailed runs before onRequestFinished, the reverse of the order in
                    // loadTasks.
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadFailed();
                        view.onRequestFinished();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void loadTasks() {

        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // Same offline rule as rewardTask: skipped when no view is attached.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.onRequestFinished();
            view.onLoadFailed();
            return;
        }


        disposable = ApiClient
                .getSignedService()
                .getAnchorTask(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(subscription -> {
                    // onLoadStarted fires when the subscription is made, before any response
                    // arrives.
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStarted();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(dataResponse -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onTaskListLoaded(dataResponse);
                        view.onRequestFinished();
                    }

                }, throwable -> {
                    // onRequestFinished runs first, so the error state set by onLoadFailed is the
                    // one left on screen.
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRequestFinished();
                        view.onLoadFailed();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
