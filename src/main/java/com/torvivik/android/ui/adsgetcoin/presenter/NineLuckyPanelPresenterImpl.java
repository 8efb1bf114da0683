/*
 * Runs two independent requests against the signed API, one loading the panel and one drawing a
 * prize, each on an io thread with its result delivered on the main thread. Each has its own
 * disposable, so a new load cancels only an earlier load and a new draw only an earlier draw.
 */
package com.torvivik.android.ui.adsgetcoin.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.adsgetcoin.contract.NineLuckyPanelPresenter;
import com.torvivik.android.ui.adsgetcoin.contract.NineLuckyPanelView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Loads the lucky panel and draws its prizes on the server.
 */
public class NineLuckyPanelPresenterImpl extends BasePresenter2<NineLuckyPanelView> implements NineLuckyPanelPresenter {
    private Disposable panelDisposable;
    /**
     * Kept apart from panelDisposable so a panel reload does not cancel a draw in progress.
     */
    private Disposable rewardDisposable;

    @Override
    public void loadPanel() {
        RxUtils.disposeSafely(panelDisposable);
        // No network shows the empty state at once. A missing view lets the request go ahead with
        // its result dropped.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmpty();
            return;
        }
        panelDisposable = ApiClient.getSignedService()
                .getLuckyPanel(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showPanelInfo(response);
                    }
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmpty();
                    }
                });
    }

    @Override
    public void requestReward() {
        // Unlike loadPanel, the draw neither checks the network nor shows loading. A failed
        // request ends in showEmpty with no hideLoading call.
        RxUtils.disposeSafely(rewardDisposable);
        rewardDisposable = ApiClient.getSignedService()
                .drawLuckyPanel(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showReward(response);
                    }
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmpty();
                    }
                });
    }
}
