/*
 * Fetches a list from the signed API service and hands it to the attached ActiveUserListView. Each
 * refresh call first disposes any earlier request held in the shared disposable field, and goes
 * straight to the empty state when the device is offline. Otherwise it runs the call on an io
 * thread and delivers the result or the error on the main thread.
 */
package com.torvivik.android.ui.message.followpresenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.message.contract.ActiveUserListPresenter;
import com.torvivik.android.ui.message.contract.ActiveUserListView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class AnchorListPresenter extends BasePresenter2<ActiveUserListView> implements ActiveUserListPresenter {

    private Disposable disposable;

    @Override
    public void refresh() {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // The connectivity check applies only while a view is attached; with no view it is skipped
        // and the request is still sent.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isConnected(getContext())) {
            view.showLoading();
            view.showEmpty();
            return;
        }
        // A new random UUID and the current time in milliseconds are sent with every call.
        disposable = ApiClient.getSignedService()
                .getIMAnchorList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(s -> {
                    // This hook sits after subscribeOn, so it runs on the thread that called
                    // refresh, before the work moves to the io thread.
                    if(ObjectUtils.isNotNull(view)){
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showList(response);
                        } else {
                            view.hideLoading();
                        }
                        view.showLoading();

                    }
                    RxUtils.disposeSafely(disposable);
                }, e -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
