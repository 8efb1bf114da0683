/*
 * Backs the Me tab with two separate network requests, the profile and the live info. Each request
 * is held in its own Disposable, so one can be restarted without touching the other, and
 * detachView cancels both. Results arrive on the main thread and reach the view only while one is
 * attached. Live-info failures are printed and reach no view method.
 */
package com.torvivik.android.ui.profile.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.profile.contract.BasePresenter;
import com.torvivik.android.ui.profile.contract.MeView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Loads the signed-in user's profile and live info for the Me tab.
 */
public class MePresenter extends BasePresenter2<MeView> implements BasePresenter {
    private Disposable disposable;
    private Disposable liveDisposable;

    @Override
    public void loadUserInfo() {
        // The earlier profile request is handed to disposeSafely before the field is overwritten,
        // so the field only tracks the newest request.
        RxUtils.disposeSafely(disposable);
        // The offline shortcut is taken only with a view attached; with no view, the request is
        // still sent.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.showLoadError();
            view.onLoadFinished();
            return;
        }
        // Each call sends a freshly generated random UUID and the current time in milliseconds.
        disposable = ApiClient.getSignedService()
                .userInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onUserInfoLoaded(response);
                        // On success the view gets the profile, then onRefresh, then
                        // onLoadFinished. The response is passed on without the isSuccess check
                        // that the live info gets.
                        view.onRefresh();
                        view.onLoadFinished();
                    }
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoadError();
                        view.onLoadFinished();
                    }
                });
    }

    @Override
    public void loadLiveInfo() {
        RxUtils.disposeSafely(liveDisposable);
        liveDisposable = ApiClient.getSignedService()
                .liveInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response that fails isSuccess is dropped silently, so the view keeps
                    // whatever live info it last showed.
                    if (ObjectUtils.isNotNull(view) && ObjectUtils.isSuccess(response)) {
                        view.onLiveInfoLoaded(response);
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void detachView() {
        // Both requests are cancelled before super.detachView, so no callback runs on a view that
        // is going away.
        RxUtils.disposeSafely(disposable);
        RxUtils.disposeSafely(liveDisposable);
        super.detachView();
    }
}
