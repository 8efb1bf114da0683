package com.torvivik.android.ui.anchortask;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.core.common.utils.NetworkUtils;
import com.torvivik.android.core.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;

import io.reactivex.r.b.a;
import io.reactivex.s.b;

import java.util.UUID;

/**
 * Both requests share one disposable field. Starting either request cancels whichever one is still
 * in flight, so only the latest call delivers callbacks.
 */
public class AnchorTaskPresenterImpl extends BasePresenter2<AnchorTaskView2> implements AnchorTaskPresenter {

    private b disposable;

    @Override
    public void rewardTask(int taskId) {

        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // When offline, the finish callbacks fire at once and no request is sent. With no view
        // attached, the network check is skipped.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.onRequestFinished();
            view.onLoadFinished();
            return;
        }

        // Every call sends a fresh random UUID and the current time in milliseconds, so no two
        // requests carry the same pair.
        disposable = ApiClient.getSignedService()
                .rewardAnchorTask(UUID.randomUUID().toString(), System.currentTimeMillis(), taskId)
                .b(io.reactivex.x.a.b())
                .a(a.a())

                .a(dataResponse -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRewardResult(dataResponse);
                        view.onRequestFinished();
                    }

                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadFinished();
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
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.onRequestFinished();
            view.onLoadFinished();
            return;
        }


        disposable = ApiClient
                .getSignedService()
                .getAnchorTask(UUID.randomUUID().toString(), System.currentTimeMillis())
                .b(io.reactivex.x.a.b())
                .a((io.reactivex.u.c_2<b>) subscription -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadError();
                    }
                })
                .a(a.a())

                .a(dataResponse -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onTaskListLoaded(dataResponse);
                        view.onRequestFinished();
                    }

                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadFinished();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
