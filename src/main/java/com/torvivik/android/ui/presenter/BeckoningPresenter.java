/*
 * Fetches the beckoning start data from the signed API service and hands it to the attached
 * BeckoningStartView. getData cancels any earlier request, fails immediately with hideLoading and
 * showError when no network is available, and otherwise runs the request on the io scheduler.
 * Loading is shown when the subscription starts; a non-null result goes to showBeckoningStart and
 * a null one to showEmpty, then loading is hidden. Each request carries a fresh random UUID and
 * the current time in milliseconds.
 */
package com.torvivik.android.ui.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.contract.BeckoningStartPresenter;
import com.torvivik.android.ui.contract.BeckoningStartView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class BeckoningPresenter extends BasePresenter2<BeckoningStartView> implements BeckoningStartPresenter {
    private Disposable disposable;

    @Override
    public void getData() {
        // Cancels the request left by a previous getData call so two loads don't overlap.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // With no view attached the network check is skipped and the request still goes out; each
        // callback checks view before using it.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        // Request runs off the main thread; results are delivered on the main thread
        disposable = ApiClient.getSignedService().beckoningStart(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(t)) {
                            view.showBeckoningStart(t);
                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }

                    // The subscription disposes itself once a result or error arrives, on both
                    // paths.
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
