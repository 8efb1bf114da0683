/*
 * Sends a login request for a phone number and country code and reports the outcome to the
 * attached LoginView. Each call first disposes any earlier request. If a view is attached and the
 * network is down, it reports an error and sends nothing. The request carries a fresh random UUID
 * and the current time in milliseconds, runs on the io scheduler and delivers on the Android main
 * thread, where handleLoginResult or the error handler updates the view and disposes the
 * subscription.
 */
package com.torvivik.android.ui.login.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.login.contract.LoginPresenter;
import com.torvivik.android.ui.login.contract.LoginView;
import com.torvivik.android.ui.register.bean.RegisterBean;
import com.torvivik.android.util.RxUtils;

import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenterImpl extends BasePresenter2<LoginView> implements LoginPresenter {

    Disposable disposable;

    @Override
    public void login(String phoneNumber, int countryCode) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // With no view attached, this check is skipped and the request is sent anyway.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        // No showLoading is issued here; the view hears hideLoading once the request ends.
        disposable = ApiClient.getSignedService().requestLogin(phoneNumber, countryCode,
                UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleLoginResult(result), e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * A non-null response goes to onLoginSuccess, otherwise to showEmpty; the whole view update is
     * skipped when no view is attached.
     */
    private void handleLoginResult(BaseResponse<RegisterBean> result) {
        if (ObjectUtils.isNotNull(view)) {
            if (ObjectUtils.isNotNull(result)) {
                view.onLoginSuccess(result);
            } else {
                view.showEmpty();
            }
            view.hideLoading();
        }
        RxUtils.disposeSafely(disposable);
    }
}
