/*
 * Runs the live screen's network calls on an I/O thread and reports each result to the attached
 * LiveView on the main thread. requestAccount and requestAnchorConfig check connectivity first
 * when a view is attached and return early when offline; exitLive skips that check. Each method
 * disposes its previous request before starting, and every callback null-checks the view because
 * it can detach mid-request.
 */
package com.torvivik.android.live.impl;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.live.api.LivePresenter;
import com.torvivik.android.live.api.LiveView;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

/**
 * Keeps one disposable per request kind. exitLive shares accountDisposable with requestAccount,
 * so starting an exit cancels a pending account load, and the reverse.
 */
public class LivePresenterImpl extends BasePresenter2<LiveView> implements LivePresenter {
  private Disposable accountDisposable;
  private Disposable anchorConfigDisposable;

  /**
   * The accountId goes to getAccount with the type fixed at 2, plus a fresh random UUID string and
   * the current time in milliseconds.
   */
  @Override public void requestAccount(long accountId, String version) {
    // cancel the previous request
    if (ObjectUtils.isNotNull(accountDisposable)) {
      RxUtils.disposeSafely(accountDisposable);
    }
    if (ObjectUtils.isNotNull(view)) {
      // Offline, the view sees showLoading then hideLoading and no request is made.
      if (!NetworkUtils.isNetworkAvailable(getContext())) {
        view.showLoading();
        view.hideLoading();
        return;
      }
    }
    accountDisposable = ApiClient.getSignedService()
        .getAccount(accountId, 2, UUID.randomUUID().toString(), System.currentTimeMillis(), version)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnSubscribe(disposable -> {
          if (ObjectUtils.isNotNull(view)) {
            view.onRequestStarted();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(accountResponse -> {
          // A null response is reported through showError; either way hideLoading runs afterwards.
          if (ObjectUtils.isNotNull(view)) {
            if (ObjectUtils.isNotNull(accountResponse)) {
              view.showAccount(accountResponse);
            } else {
              view.showError();
            }
            view.hideLoading();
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

  @Override public void requestAnchorConfig() {
    // cancel the previous request
    if (ObjectUtils.isNotNull(anchorConfigDisposable)) {
      RxUtils.disposeSafely(anchorConfigDisposable);
    }
    if (ObjectUtils.isNotNull(view)) {
      // Unlike requestAccount, the offline path here only calls showLoading and returns without
      // hiding it.
      if (!NetworkUtils.isNetworkAvailable(getContext())) {
        view.showLoading();
        return;
      }
    }
    anchorConfigDisposable = ApiClient.getSignedService()
        .requestAnchorRecordConfig(UUID.randomUUID().toString(), System.currentTimeMillis())
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnSubscribe(disposable -> {
          if (ObjectUtils.isNotNull(view)) {
            view.onRequestStarted();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(configResponse -> {
          // A null config response is skipped, but hideLoading still runs.
          if (ObjectUtils.isNotNull(view)) {
            if (ObjectUtils.isNotNull(configResponse)) {
              view.showAnchorConfig(configResponse);
            }
            view.hideLoading();
          }
          RxUtils.disposeSafely(anchorConfigDisposable);
        }, throwable -> {
          // A failure shows an error and hides the loading indicator.
          if (ObjectUtils.isNotNull(view)) {
            view.showError();
            view.hideLoading();
          }
          RxUtils.disposeSafely(anchorConfigDisposable);
        });
  }

  /**
   * Sends the exit with a random UUID string, the current time and the liveId, and calls
   * onExitLive on success and on failure alike, so the view can leave the live whatever the server
   * answers. No connectivity check is made first.
   */
  @Override public void exitLive(long liveId) {
    if (ObjectUtils.isNotNull(accountDisposable)) {
      RxUtils.disposeSafely(accountDisposable);
    }
    accountDisposable = ApiClient.getSignedService().exitLive(UUID.randomUUID().toString(), System.currentTimeMillis(), liveId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .doOnSubscribe(disposable -> {
          if (ObjectUtils.isNotNull(view)) {
            view.onRequestStarted();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          if (ObjectUtils.isNotNull(view)) {
            view.onExitLive();
          }
          RxUtils.disposeSafely(accountDisposable);
        }, throwable -> {
          if (ObjectUtils.isNotNull(view)) {
            view.onExitLive();
          }
          RxUtils.disposeSafely(accountDisposable);
        });
  }
}
