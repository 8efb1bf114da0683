/*
 * Fetches a page of announcements from the signed API service and reports the outcome to the
 * attached AnnouncementView. Each call disposes the previous request, so only the latest one can
 * report back. With no network it ends the view's refresh at once. A non-null reply goes to
 * showList on a refresh or to appendList otherwise, followed by finishRefresh. An error ends the
 * refresh and calls updateListState.
 */
package com.torvivik.android.ui.announcement.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SystemMessage;
import com.torvivik.android.ui.announcement.contract.AnnouncementPresenter;
import com.torvivik.android.ui.announcement.contract.AnnouncementView;
import com.torvivik.android.util.RxUtils;

import java.util.ArrayList;
import java.util.UUID;

public class AnnouncementPresenterImpl extends BasePresenter2<AnnouncementView> implements AnnouncementPresenter {

    private io.reactivex.disposables.Disposable disposable;

    @Override
    public void loadMessages(int userId, int offset, int limit, boolean refresh) {

        // Disposing the earlier request stops a slower reply for an older page from landing after
        // this one.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.finishRefresh();
            view.updateListState();
            return;
        }
        // the request always asks for 20 items
        disposable = ApiClient.getSignedService()
                .messageList(userId, offset, 20, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(d -> {
                    // This runs on the thread that called loadMessages, because subscribeOn only
                    // moves the upstream work.
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStarted();
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((BaseResponse<ArrayList<SystemMessage>> response) -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            if (refresh) {
                                view.showList(response);
                            } else {
                                view.appendList(response);
                            }
                        } else {
                            view.updateEmptyState();
                        }
                        // finishRefresh comes after the list update, so its choice between content
                        // and empty sees the new item count.
                        view.finishRefresh();
                    }
                    RxUtils.disposeSafely(disposable);
                }, (Throwable throwable) -> {
                    throwable.printStackTrace();
                    if (ObjectUtils.isNotNull(view)) {
                        // Calling updateListState after finishRefresh turns the empty view of an
                        // empty list into the error view.
                        view.finishRefresh();
                        view.updateListState();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
