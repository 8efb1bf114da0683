/*
 * Pages through a list from the signed API service for a ConversationListView through getFollow.
 * Each loadPage call first disposes the request held in the shared disposable field, so only the
 * latest page load can reach the view. It shows the empty state at once when the device is
 * offline. Otherwise the call runs on an io thread, and its result or error is handled on the main
 * thread.
 */
package com.torvivik.android.ui.message.followpresenter;

import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.message.contract.ConversationListPresenter;
import com.torvivik.android.ui.message.contract.ConversationListView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class FollowPresenter extends com.torvivik.android.base.BasePresenter2<ConversationListView> implements
        ConversationListPresenter {

    private Disposable disposable;


    @Override
    public void loadPage(int pageNo, int pageSize, boolean refresh) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // The offline check needs a non-null view; with none, it falls through to the request.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isConnected(getContext())) {
            view.showLoading();
            view.showEmpty();
            return;
        }
        // Besides the page number and size, each call sends a fresh random UUID and the current
        // time in milliseconds.
        disposable = ApiClient.getSignedService()
                .getFollow(pageNo, pageSize, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // refresh picks between replacing the list (true) and appending to
                            // it (false).
                            if (refresh) {
                                view.showList(response);
                            } else {
                                view.appendList(response);
                            }

                        } else {
                            view.hideLoading();
                        }
                        view.showLoading();

                    }
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    // On failure the view is moved to its empty state; refresh is not consulted
                    // here.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
