/*
 * Loads the wallet product list and submits an exchange for a product. Each is an RxJava request
 * to the API service, run on the io scheduler, with its result delivered on the main thread to the
 * attached WalletView. Each kind of request keeps its own Disposable, so a new getData or exchange
 * call disposes the previous request of the same kind. The two kinds can run at the same time.
 */
package com.torvivik.android.ui.wallets.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.wallets.view.WalletPresenter;
import com.torvivik.android.ui.wallets.view.WalletView;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class WalletPresenterImpl extends BasePresenter2<WalletView> implements WalletPresenter {
    private Disposable productDisposable;
    private Disposable exchangeDisposable;

    @Override
    public void exchange(int productSku) {
        if (ObjectUtils.isNotNull(exchangeDisposable))
            RxUtils.disposeSafely(exchangeDisposable);
        // The connectivity check runs only while a view is attached. With no view, the request is
        // still sent. With a view but no connection, the call returns quietly.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isConnected(getContext())) return;
        }
        // Each request sends a fresh random UUID string and the current time in milliseconds along
        // with the SKU.
        exchangeDisposable = ApiClient.getService().exchange(
                UUID.randomUUID().toString(),
                System.currentTimeMillis(),productSku
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view) && ObjectUtils.isNotNull(response)) view.showExchangeResult(response);
                    RxUtils.disposeSafely(exchangeDisposable);
                }, error -> {
                            // On failure only a generic network toast is shown. The view gets no
                            // callback, so showExchangeResult is called only for a non-null
                            // response.
                            if (ObjectUtils.isNotNull(view)) ToastUtils2.showByCode(ToastUtils2.CODE_NETWORK);
                            RxUtils.disposeSafely(exchangeDisposable);
                        }
                );
    }

    @Override
    public void getData() {
        if (ObjectUtils.isNotNull(productDisposable))
            RxUtils.disposeSafely(productDisposable);
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isConnected(getContext())) return;
        }
        // Same pattern as exchange: dispose the old request, check the network, re-check the view
        // on response.
        productDisposable = ApiClient.getService().reedEmProductList(
                UUID.randomUUID().toString(),
                System.currentTimeMillis()
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view) && ObjectUtils.isNotNull(response)) view.showProductList(response);
                    RxUtils.disposeSafely(productDisposable);
                }, error -> {
                            // Product list errors are dropped with no toast and no view callback.
                            RxUtils.disposeSafely(productDisposable);
                        }
                );
    }
}
