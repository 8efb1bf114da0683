/*
 * Loads one page of gift ranking records and hands it to the view, either replacing the list or
 * appending to it depending on isRefresh. The single disposable field holds the request in flight,
 * and every call disposes the previous one first, so a stale response cannot reach the view after
 * a newer call. The request is skipped when no network is available. The call runs on the io
 * scheduler and its results are delivered on the main thread. Every view call checks for a null
 * view first.
 */
package com.torvivik.android.ui.giftfeed.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.giftfeed.contract.GiftRecordsPresenter;
import com.torvivik.android.ui.giftfeed.contract.GiftRecordsView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class GiftRankPresenter extends BasePresenter2<GiftRecordsView> implements GiftRecordsPresenter {

    /**
     * Subscription of the latest ranking request; it is replaced on each loadRecords call and
     * disposed when that request finishes or fails.
     */
    private Disposable disposable;

    @Override
    public void loadRecords(String userId, String sendType, String giftId, int page, int pageSize, String uuid, long timestamp, boolean isRefresh) {
        // Cancels an earlier request that has not finished, so its success or error callback never
        // fires.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // Without a network the request is skipped and the loading state ends right away
        if (ObjectUtils.isNotNull(view)&&!NetworkUtils.isNetworkAvailable(getContext())){
            view.finishRefresh();
            view.showLoadedState();
            return;
        }
        // uuid and timestamp come from the caller and are forwarded unchanged along with the
        // paging values.
        disposable = ApiClient.getService()
                .giftRankDex(userId, sendType, giftId, page, pageSize, uuid, timestamp)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    // Runs when the subscription starts, before any response arrives.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmptyState();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(advertBannerBaseResponse -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(advertBannerBaseResponse)) {
                            // A refresh replaces the shown gifts, while a later page (isRefresh
                            // false) is appended through showMoreGifts.
                            if (isRefresh) {
                                view.showGifts(advertBannerBaseResponse);
                            } else {
                                view.showMoreGifts(advertBannerBaseResponse);
                            }
                        }else{
                            // A null response ends the load-more indicator without changing the
                            // list.
                            view.finishLoadMore();
                        }
                        view.finishRefresh();
                    }
                    // Here disposable is the field, which now holds this subscription, not the
                    // doOnSubscribe parameter of the same name.
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    // On failure both indicators end and the loaded state is shown, so the screen
                    // never stays stuck loading.
                    if (ObjectUtils.isNotNull(view)) {
                        view.finishRefresh();
                        view.showLoadedState();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
