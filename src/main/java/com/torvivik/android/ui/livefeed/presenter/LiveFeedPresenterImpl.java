/*
 * Loads the live feed for a country and hands the response to the attached view. A new call first
 * disposes any request still running, so only the latest request can reach the view. Offline with
 * a view attached, it reports an error without a request. Otherwise it shows loading at subscribe
 * time, then replaces or appends on success, shows empty on a null response, and on failure hides
 * loading and shows the error.
 */
package com.torvivik.android.ui.livefeed.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.livefeed.contract.LiveFeedPresenter;
import com.torvivik.android.ui.livefeed.contract.LiveFeedView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class LiveFeedPresenterImpl extends BasePresenter2<LiveFeedView> implements LiveFeedPresenter {
    private Disposable disposable;

    @Override
    public void loadFeed(int updateTime, String country, boolean isRefresh) {
        // Cancels the previous request so an older response cannot overwrite newer data.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // The offline check is skipped when no view is attached, and the request is then made
        // anyway.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }

        disposable = ApiClient.getSignedService().requestLiveFeed(updateTime, country, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Results are dropped when the view has detached, but the subscription is
                    // still disposed.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // A refresh replaces the list and a later page is appended; the
                            // response's own status is not checked here.
                            if (isRefresh) {
                                view.showFeed(response);
                            } else {
                                view.appendFeed(response);
                            }
                        } else {
                            // Only a null response counts as empty.
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }
                    // Releases the finished subscription held in the field.
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

}
