/*
 * Loads the subscription products for a channel and passes them to the view. An earlier request is
 * cancelled first. When the view is attached and there is no network, the view gets the offline
 * state and nothing is sent. Otherwise a signed request runs on the io scheduler and its result is
 * delivered on the main thread. Both outcomes dispose the stored subscription when done.
 */
package com.torvivik.android.ui.subscription.purchase;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.subscription.contract.SubscriptionView;
import com.torvivik.android.util.RxUtils;

import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SubscriptionPresenter extends BasePresenter2<SubscriptionView> implements com.torvivik.android.ui.subscription.contract.SubscriptionPresenter {
    /**
     * Holds the one request in flight, so the next loadProducts call can cancel it.
     */
    private Disposable disposable;

    @Override
    public void loadProducts(int channelId) {
        // A new request first cancels any earlier one, so a late response for another channel
        // cannot reach the view.
        if (ObjectUtils.isNotNull(disposable)){
            RxUtils.disposeSafely(disposable);
        }
        // The check only applies while a view is attached. With no view, the request goes ahead
        // even offline.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.showLoading();
            view.showEmpty();
            return;
        }
        // Each call sends a fresh random UUID and the current time along with the channel id.
        disposable = ApiClient.getSignedService().
                getSubscriptionProduct(UUID.randomUUID()
                        .toString(), System.currentTimeMillis(), channelId)
                .retry(2L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable subscription) throws Exception {
                        // This runs when the chain is subscribed, before any response arrives.
                        if (ObjectUtils.isNotNull(view)) {
                            view.showError();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response calls hideLoading instead of showProducts. After either
                    // branch, showLoading is called.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showProducts(response);
                        }else {
                            view.hideLoading();
                        }
                        view.showLoading();
                    }
                    RxUtils.disposeSafely(disposable);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error, after the retries run out, the view gets the same calls as the
                        // offline case.
                        if (ObjectUtils.isNotNull(view)) {
                            view.showLoading();
                            view.showEmpty();
                        }
                        RxUtils.disposeSafely(disposable);
                    }
                });
    }
}
