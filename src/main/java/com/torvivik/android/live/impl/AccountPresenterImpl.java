/*
 * Loads an account on an I/O thread and delivers the result to the attached view on the Android
 * main thread. Each call first disposes the request kept in accountDisposable, so only the latest
 * load reaches the view. Every view call is null-checked because the view can be detached while a
 * request is in flight.
 */
package com.torvivik.android.live.impl;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.live.api.AccountPresenter;
import com.torvivik.android.live.api.AccountView;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;

import java.util.UUID;

public class AccountPresenterImpl extends BasePresenter2<AccountView> implements AccountPresenter {
  private io.reactivex.disposables.Disposable accountDisposable;

  @Override public void requestAccount(long accountId, int type, String version) {
    // cancel the previous request
    if (ObjectUtils.isNotNull(accountDisposable)) {
      RxUtils.disposeSafely(accountDisposable);
    }
    if (ObjectUtils.isNotNull(view)) {
      // The network check runs only when a view is attached; without a view the request is still
      // sent.
      if (!NetworkUtils.isNetworkAvailable(getContext())) {
        view.showLoading();
        view.hideLoading();
        return;
      }
    }
    // Each request carries a fresh random UUID string and the current time in milliseconds next to
    // the caller's id, type and version.
    accountDisposable = ApiClient.getSignedService()
        .getAccount(accountId, type, UUID.randomUUID().toString(), System.currentTimeMillis(),
            version)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnSubscribe(disposable -> {
          if (ObjectUtils.isNotNull(view)) {
            view.onRequestStarted();
          }
        })
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(accountResponse -> {
          if (ObjectUtils.isNotNull(view)) {
            if (ObjectUtils.isNotNull(accountResponse)) {
              view.showAccount(accountResponse);
            } else {
              view.showError();
            }
            view.showLoading();
          }
          RxUtils.disposeSafely(accountDisposable);
        }, throwable -> {
          if (ObjectUtils.isNotNull(view)) {
            view.showLoading();
            view.hideLoading();
          }
          RxUtils.disposeSafely(accountDisposable);
        });
  }
}
