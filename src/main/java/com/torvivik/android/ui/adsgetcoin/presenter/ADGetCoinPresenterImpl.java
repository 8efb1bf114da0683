/*
 * Fetches one page of the free gems ad list from the signed API on an io thread and delivers it to
 * the view on the main thread. Each call first disposes the previous subscription, so only the
 * newest request reaches the view.
 */
package com.torvivik.android.ui.adsgetcoin.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.adsgetcoin.contract.ADGetCoinPresenter;
import com.torvivik.android.ui.adsgetcoin.contract.ADGetCoinView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Loads the ad list of the free gems screen page by page.
 */
public class ADGetCoinPresenterImpl extends BasePresenter2<ADGetCoinView> implements ADGetCoinPresenter {
    /**
     * The subscription of the request in flight, disposed at the start of the next call.
     */
    private Disposable disposable;

    @Override
    public void loadAdList(int page, int size, boolean fresh) {
        RxUtils.disposeSafely(disposable);
        // Without a network the view gets the empty state at once. With no view attached the
        // request still goes out, and its result is dropped by the null checks below.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }
        // Each call sends a new random UUID and the current time alongside page and size.
        disposable = ApiClient.getSignedService()
                .getAdList(UUID.randomUUID().toString(), System.currentTimeMillis(), page, size)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        // The caller's fresh flag picks the callback, so page 1 replaces the list
                        // and later pages extend it.
                        if (fresh) {
                            view.showItems(response);
                        } else {
                            view.showPagedData(response);
                        }
                        view.hideLoading();
                    }
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmpty();
                    }
                });
    }
}
