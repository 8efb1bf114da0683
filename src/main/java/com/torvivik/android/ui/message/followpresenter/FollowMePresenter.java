/*
 * Loads one page of a list from the signed API service for a GreetingListView. pageNo and pageSize
 * pass straight to the service, and refresh decides whether the page replaces the shown list or is
 * appended to it. Any earlier request stored in the disposable field is disposed first, so only
 * the latest load stays subscribed. An offline device goes straight to the empty state.
 */
package com.torvivik.android.ui.message.followpresenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.message.contract.GreetingListPresenter;
import com.torvivik.android.ui.message.contract.GreetingListView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class FollowMePresenter extends BasePresenter2<GreetingListView> implements GreetingListPresenter {

    private Disposable disposable;

    @Override
    public void loadPage(int pageNo, int pageSize, boolean refresh) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // When a view is attached and the device is offline, no request is made; without a view
        // this check is skipped.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isConnected(getContext())) {
            view.showLoading();
            view.showEmpty();
            return;
        }
        disposable = ApiClient.getSignedService()
                .getFollowMe(pageNo, pageSize, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // When refresh is true the list is replaced, as for a first page.
                            // When it is false, the page is appended.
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
                    // Releases the subscription once the page has been handled.
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    // Any error from the call ends in showEmpty, whether this was a refresh or a
                    // later page.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
