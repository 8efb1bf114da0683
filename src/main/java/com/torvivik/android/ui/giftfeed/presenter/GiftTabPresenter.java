/*
 * Fetches the gift tab list for one user and type and passes it to the view. Only one request is
 * live at a time: each call disposes the subscription kept in the disposable field before starting
 * a new one. Each request gets a fresh random UUID and the current time in milliseconds. The work
 * runs on the io scheduler and the callbacks on the main thread. Without a network, or on error,
 * the refresh and load-more indicators are closed and the loaded state is shown.
 */
package com.torvivik.android.ui.giftfeed.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.giftfeed.contract.GiftUserRecordsPresenter;
import com.torvivik.android.ui.giftfeed.contract.GiftUserRecordsView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class GiftTabPresenter extends BasePresenter2<GiftUserRecordsView> implements GiftUserRecordsPresenter {
    /**
     * Holds the subscription of the latest tab request so the next call or a finished request can
     * dispose it.
     */
    private Disposable disposable;

    @Override
    public void loadRecords(String userId, String type, int pageNum, boolean isRefresh) {
        // Disposing here drops the callbacks of a request still in flight.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // Without a network the request is skipped and the loading state ends right away
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.finishRefresh();
            view.finishLoadMore();
            view.showLoadedState();
            return;
        }
        // pageNum is accepted but not sent; the service call gets only userId, type, a new UUID
        // string and the current epoch millis.
        disposable = ApiClient.getService().giftTabList(userId, type, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) subscription -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmptyState();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(advertBannerBaseResponse -> {
                    // A detached view (null) receives nothing, but the subscription is still
                    // disposed below.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(advertBannerBaseResponse)) {
                            // The response always goes to showGifts, for refresh and load-more
                            // alike; isRefresh only decides whether load-more is closed as well.
                            view.showGifts(advertBannerBaseResponse);
                            if (!isRefresh) {
                                view.finishLoadMore();
                            }
                        } else {
                            // With a null response there is nothing to show, so only the load-more
                            // indicator is closed.
                            view.finishLoadMore();
                        }
                        view.finishRefresh();
                    }
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.finishRefresh();
                        view.finishLoadMore();
                        view.showLoadedState();
                    }
                    // Both paths dispose the field, so the presenter keeps no live subscription
                    // once a request ends.
                    RxUtils.disposeSafely(disposable);
                });
    }
}
