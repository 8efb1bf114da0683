/*
 * Loads pages of the hot feed and follows or unfollows a target, reporting to the attached
 * HotFeedView. loadFeed cancels its own earlier request, checks the network, and sends the page,
 * page size and region type with a fresh random UUID and millisecond timestamp. A non-null reply
 * goes to showFeed or appendFeed depending on reset, a null one to showEmpty, and any error to
 * hideLoading and showError. follow and unfollow fire separate requests whose subscriptions are
 * not kept, so loadFeed does not cancel them; their replies go to showMessage.
 */
package com.torvivik.android.ui.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.contract.HotFeedPresenter;
import com.torvivik.android.ui.contract.HotFeedView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class HotListPresenter extends BasePresenter2<HotFeedView> implements HotFeedPresenter {
    private Disposable disposable;

    @Override
    public void loadFeed(int pageIndex, int pageSize, int regionType, boolean reset) {
        // Only the hot-list request is kept in this field. follow and unfollow never read
        // or replace it.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // With no network, the view is told to stop loading and show the error at once, and no
        // request is made. If no view is attached, the check is skipped.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        // The request runs on the io scheduler. showLoading fires when the subscription starts,
        // and results are handled on the main thread.
        disposable = ApiClient.getSignedService().getHotList(pageIndex, pageSize, regionType, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(d -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(t)) {
                            // With reset set, the result goes to showFeed. A follow-up page
                            // goes to appendFeed.
                            if (reset) {
                                view.showFeed(t);
                            } else {
                                view.appendFeed(t);
                            }
                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }

                    // The feed subscription disposes itself after delivering a result or an error.
                    RxUtils.disposeSafely(disposable);
                }, t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    @Override
    public void follow( long targetId) {
        // Unlike loadFeed, this never calls showLoading, but hideLoading still runs on each
        // outcome.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }

        // The trailing 1 is passed to createConcerns as is. removeConcerns in unfollow takes no
        // such argument.
        ApiClient.getSignedService().createConcerns( targetId,UUID.randomUUID().toString(), System.currentTimeMillis(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // A non-null reply goes to showMessage and a null one to showEmpty.
                    // hideLoading follows in both cases.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(t)) {
                            view.showMessage(t);
                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }

                }, t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                });
    }

    @Override
    public void unfollow(long targetId) {
        // The subscription is not stored, so a later loadFeed or follow does not cancel an
        // unfollow already in progress.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }

        // Same result handling as follow: message on a body, empty state on null, error state
        // on failure.
        ApiClient.getSignedService().removeConcerns(targetId, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(t)) {
                            view.showMessage(t);
                        } else {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }

                }, t -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showError();
                    }
                });
    }
}
