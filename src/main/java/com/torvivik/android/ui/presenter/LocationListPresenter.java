/*
 * Loads pages of the location list from the signed API service for the attached RegionView.
 * loadPage cancels its previous request, stops with hideLoading and showError when no network is
 * available, and otherwise sends the page number and size with a fresh random UUID and millisecond
 * timestamp. It calls no showLoading, so any loading indicator is up to the view. A non-null reply
 * is routed by isRefresh, a null one goes to showEmpty, and loading is hidden after either.
 */
package com.torvivik.android.ui.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.contract.RegionPresenter;
import com.torvivik.android.ui.contract.RegionView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class LocationListPresenter extends BasePresenter2<RegionView> implements RegionPresenter {
    private Disposable disposable;
    @Override
    public void loadPage(final int pageIndex, final int pageSize, final boolean isRefresh) {
        // Only one location request is active at a time; a new call cancels the old one first.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // With no view attached the network check is skipped and the request is still sent.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        // The request runs on the io scheduler and its result is handled on the main thread.
        disposable = ApiClient.getSignedService().getLocationList(pageIndex, pageSize, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(t)) {
                            // When isRefresh is true, the result goes to showList, otherwise to
                            // appendList. Only the page values are sent to the server.
                            if (isRefresh) {
                                view.showList(t);
                            } else {
                                view.appendList(t);
                            }

                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }

                    // The subscription disposes itself after it delivers a result or an error.
                    RxUtils.disposeSafely(disposable);
                }, t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
