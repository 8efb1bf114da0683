/*
 * Loads the payment configuration for one channel and hands it to the attached ChannelView on the
 * main thread; a new call cancels any request still running.
 */
package com.torvivik.android.ui.pay.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.pay.gemcontract.ChannelPresenter;
import com.torvivik.android.ui.pay.gemcontract.ChannelView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class PaymentConfigPresenter extends BasePresenter2<ChannelView> implements ChannelPresenter {

    // 用于解决重复请求的问题
    private Disposable disposable;

    @Override
    public void setChannel(int channel) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // Offline with a view attached, the view hides loading and shows empty and no request is
        // made; with no view the request still runs.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }

        String uuid = UUID.randomUUID().toString();
        // retry(2) allows up to three attempts before the error branch shows empty; each call
        // sends a new random UUID and the current time.
        disposable = ApiClient.getSignedService().paymentConfig(uuid, System.currentTimeMillis(), channel).retry(2L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) subscription -> {
            if (ObjectUtils.isNotNull(view)) {
                view.showLoading();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // The view is checked again since it can detach while the request runs; a null
            // response asks it to show retry.
            if (ObjectUtils.isNotNull(view)) {
                if (ObjectUtils.isNotNull(response)) {
                    view.showPayChannels(response);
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
