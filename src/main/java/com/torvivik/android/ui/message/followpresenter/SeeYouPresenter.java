/*
 * Requests a page of a list for a RewardListView from the signed API service through getSeeYou. A
 * call cancels any earlier one kept in the disposable field and stops at the empty state when the
 * device is offline. Otherwise it runs the request on an io thread and handles the result on the
 * main thread, where refresh picks between replacing the list and appending to it.
 */
package com.torvivik.android.ui.message.followpresenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.message.contract.RewardListPresenter;
import com.torvivik.android.ui.message.contract.RewardListView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class SeeYouPresenter extends BasePresenter2<RewardListView> implements RewardListPresenter {

    private Disposable disposable;

    @Override
    public void loadPage(int pageNo, int pageSize, boolean refresh) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // No request goes out when a view is attached and the device is offline.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isConnected(getContext())) {
            view.showLoading();
            view.showEmpty();
            return;
        }
        // getSeeYou takes the random UUID and the millisecond timestamp first and the page number
        // and size last, the reverse of the order in getFollow and getFollowMe.
        disposable = ApiClient.getSignedService()
                .getSeeYou(UUID.randomUUID().toString(),
                        System.currentTimeMillis(),
                        pageNo,
                        pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // refresh true replaces the list; false appends this page to it.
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
                    // Errors end in the empty state both for refreshes and for appended pages.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
