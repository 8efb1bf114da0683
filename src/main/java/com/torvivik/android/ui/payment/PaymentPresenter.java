/*
 * Sends three signed network requests (create an order, load the payment configuration, exchange
 * for VIP) and passes each result to the attached view. All three methods share one Disposable
 * field. Each call first disposes whatever request is still stored there, so starting any request
 * cancels the one before it. Every call sends a random UUID and the current time in milliseconds
 * along with its own arguments. Progress is shown on subscription. Results arrive on the main
 * thread, and both the success path and the error path hide loading and progress and then dispose
 * the stored request.
 */
package com.torvivik.android.ui.payment;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.s.a.VipPaymentView;
import com.torvivik.android.ui.s.a.VipPaymentPresenter;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;

public class PaymentPresenter extends BasePresenter2<VipPaymentView> implements VipPaymentPresenter {
    /**
     * Holds only the most recent request of any of the three kinds; assigning a new one here is
     * what allows the next call to cancel it.
     */
    private Disposable disposable;

    @Override
    public void createOrder(String checkCode, int productId, String source, int dialog) {
        // Cancels a pending createOrder, loadPaymentConfig or exchangeVip so that two callbacks
        // never race to update the same view.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // The connectivity check runs only while a view is attached; with no view the request is
        // sent without checking.
        if (ObjectUtils.isNotNull(view)) {
            boolean isNetOk = NetworkUtils.isNetworkAvailable(getContext());
            if (!isNetOk) {
                view.dismissLoading();
                view.hideProgress();
                return;
            }
        }
        // The UUID and the millisecond timestamp are generated fresh on every call, so retries
        // from the caller never repeat them.
        disposable = ApiClient.getSignedService().pCreateOrder(
                UUID.randomUUID().toString(), System.currentTimeMillis(), checkCode, productId, source, dialog)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) d -> {
                    // Sits below subscribeOn, so showProgress runs on the thread that called
                    // createOrder, before the work moves to the io scheduler.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A non-null response opens payment; otherwise the view is closed through
                    // finishView, and loading is hidden in both cases.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.openPayment(response);
                        } else {
                            view.finishView();
                        }
                        view.dismissLoading();
                        view.hideProgress();
                    }
                    // Releases the stored handle once the single result has been handled.
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    // Errors are swallowed after the progress indicators are cleared, so the view
                    // gets no error callback.
                    if (ObjectUtils.isNotNull(view)) {
                        view.dismissLoading();
                        view.hideProgress();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void loadPaymentConfig(int channelType) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        if (ObjectUtils.isNotNull(view)) {
            boolean isNetOk = NetworkUtils.isNetworkAvailable(getContext());
            if (!isNetOk) {
                view.dismissLoading();
                view.hideProgress();
                return;
            }
        }
        // retry(2L) resubscribes to paymentConfig up to two more times, giving three attempts
        // before the error handler runs; it sits above doOnSubscribe, so showProgress still fires
        // only once.
        disposable = ApiClient.getSignedService().paymentConfig(
                UUID.randomUUID().toString(), System.currentTimeMillis(), channelType)
                .retry(2L)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // The channel list goes to showPayChannels; a null response closes the
                            // view instead.
                            view.showPayChannels(response);
                        } else {
                            view.finishView();
                        }
                        view.dismissLoading();
                        view.hideProgress();
                    }
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.dismissLoading();
                        view.hideProgress();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void exchangeVip(int productId) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        if (ObjectUtils.isNotNull(view)) {
            boolean isNetOk = NetworkUtils.isNetworkAvailable(getContext());
            if (!isNetOk) {
                view.dismissLoading();
                view.hideProgress();
                return;
            }
        }
        // Unlike loadPaymentConfig, this request is not retried, so one failure goes straight to
        // the error handler.
        disposable = ApiClient.getSignedService().exchangeVIP(
                UUID.randomUUID().toString(), System.currentTimeMillis(), productId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // The exchange result is handed to showExchangeResult as received.
                            view.showExchangeResult(response);
                        } else {
                            view.finishView();
                        }
                        view.dismissLoading();
                        view.hideProgress();
                    }
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.dismissLoading();
                        view.hideProgress();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
