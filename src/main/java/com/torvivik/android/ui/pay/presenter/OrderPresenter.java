/*
 * Runs the network requests behind the gem pay screen, loading a channel's product list and
 * creating an order, and delivers each result to the attached GemView on the main thread. Both
 * calls share one Disposable, so starting either cancels whichever request is still running, and
 * each disposes it again on success or error.
 */
package com.torvivik.android.ui.pay.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.pay.gemcontract.GemPresenter;
import com.torvivik.android.ui.pay.gemcontract.GemView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class OrderPresenter extends BasePresenter2<GemView> implements GemPresenter {
    // 用于解决重复请求的问题
    private Disposable disposable;

    @Override
    public void loadChannel(int channelType) {
        // Cancels the previous request, whether a list load or an order, so only the latest result
        // reaches the view.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // Offline with a view attached, the view hides loading and shows empty and no request is
        // made; with no view attached the request still goes out.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }

        // Each call sends a new random UUID and the current time in milliseconds along with the
        // channel type; retry(2) resubscribes up to twice, so at most three attempts run before
        // the error branch.
        disposable = ApiClient.getSignedService().
                getInBuyProduct(UUID.randomUUID().toString(), System.currentTimeMillis(), channelType).retry(2L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) subscription -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // The view is checked again because it may detach while the request runs; a
                    // null response asks it to show retry.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showGemList(response);
                        } else {
                            view.showRetry();
                        }
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void createOrder(String checkCode, int productId, String source, int dialog) {
        // Shares the list request's Disposable, so an order started while the list is still
        // loading cancels that load.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }

        // With no retry here, one failed attempt goes straight to the error branch, which hides
        // loading and shows empty.
        disposable = ApiClient.getSignedService().
                pCreateOrder(UUID.randomUUID().toString(), System.currentTimeMillis(), checkCode, productId, source, dialog).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) subscription -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // A non-null response goes to openPayment, which opens the returned URL.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.openPayment(response);
                        } else {
                            view.showRetry();
                        }
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
