/*
 * Sends the offer and order requests for the limited gems screen and reports each outcome to the
 * attached view: showLoading while subscribing, then hideLoading with the response or showError.
 * Both methods share one Disposable, so starting either cancels whatever the other had running.
 */
package com.torvivik.android.ui.limited.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.limited.contract.LimitedGemsPresenter;
import com.torvivik.android.ui.limited.contract.LimitedGemsView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Loads the limited gems offer and creates its web orders, one request at a time.
 */
public class LimitedGemsPresenterImpl extends BasePresenter2<LimitedGemsView> implements LimitedGemsPresenter {
    private Disposable disposable;

    @Override
    public void loadTimeLimit(int payType) {
        // Cancelled before the network check, so even a call that stops for lack of network ends
        // the earlier request.
        RxUtils.disposeSafely(disposable);
        // The network check needs an attached view; with none the request is sent anyway, and
        // every callback below skips the view.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }
        disposable = ApiClient.getSignedService()
                .limitGems(UUID.randomUUID().toString(), System.currentTimeMillis(), payType)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    // Placed below subscribeOn, so this runs on the thread that calls
                    // loadTimeLimit, not on an io thread.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The response goes to the view as it is, whatever its status.
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showTimeLimit(response);
                    }
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                });
    }

    @Override
    public void createOrder(String checkCode, int productId, String source, int dialog) {
        // Same pattern as loadTimeLimit; checkCode, productId, source and dialog go to
        // pCreateOrder unchanged, along with a fresh random id and the current time.
        RxUtils.disposeSafely(disposable);
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }
        disposable = ApiClient.getSignedService()
                .pCreateOrder(UUID.randomUUID().toString(), System.currentTimeMillis(), checkCode, productId, source, dialog)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showOrder(response);
                    }
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                });
    }
}
