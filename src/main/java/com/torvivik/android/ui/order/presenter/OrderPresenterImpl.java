/*
 * Loads pages of orders filtered by status and repays a single order, reporting each outcome to
 * the attached OrderView. Both calls share one disposable, so starting either one cancels
 * whichever request is still running. Each request carries a fresh random UUID and the current
 * time in milliseconds, and shows loading on subscribe. It runs on the io scheduler and delivers
 * on the main thread. There the view is updated only if still attached, and the subscription is
 * then disposed.
 */
package com.torvivik.android.ui.order.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.order.contract.OrderPresenter;
import com.torvivik.android.ui.order.contract.OrderView;
import com.torvivik.android.util.RxUtils;

import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OrderPresenterImpl extends BasePresenter2<OrderView> implements OrderPresenter {

    private Disposable disposable;

    @Override
    public void loadOrders(int status, int page, boolean isFront) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // The offline check applies only while a view is attached; with no view, the request is
        // still sent.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        disposable = ApiClient.getSignedService().getOrder(UUID.randomUUID().toString(), System.currentTimeMillis(),
                status, page)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(result)) {
                            // isFront true replaces the shown list with this page through
                            // showOrders; false hands the page to appendOrders to extend the
                            // current list.
                            if(isFront) {
                                view.showOrders(result);
                            } else{
                                view.appendOrders(result);
                            }
                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }
                    // Here the name refers to the field again, not to the doOnSubscribe parameter.
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void repayOrder(int orderNo) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        disposable = ApiClient.getSignedService().repay(UUID.randomUUID().toString(), System.currentTimeMillis(),
                orderNo)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(result)) {
                            view.onRepaySuccess(result);
                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
