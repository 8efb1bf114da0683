/*
 * Implements the details presenter with three signed network calls: fetching a user's details,
 * following and unfollowing. Each call first checks connectivity when a view is attached, and if
 * the network is down it reports an error and sends nothing. Results come back on the main thread
 * and reach the view only while it is attached, and a null response is treated as empty. Only the
 * details request is tracked, so a new load cancels the previous one.
 */
package com.torvivik.android.ui.details.presenter;

import com.torvivik.android.base.BaseMvpPresenter;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.details.contract.DetailsPresenter;
import com.torvivik.android.ui.details.contract.DetailsView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class DetailsPresenterImpl extends BaseMvpPresenter<DetailsView> implements DetailsPresenter {
    /**
     * Subscription for the latest loadDetails call; follow and unfollow do not use it.
     */
    private Disposable requestDisposable;

    @Override
    public void loadDetails(long userId) {
        // Cancelling the previous load keeps an older, slower response from overwriting a newer
        // one.
        if (ObjectUtils.isNotNull(requestDisposable)) {
            RxUtils.disposeSafely(requestDisposable);
        }
        // The connectivity check runs only when a view is attached; without a view the request is
        // still sent, and its result is dropped by the view checks in the callbacks.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showError();
                view.hideLoading();
                return;
            }
        }
        requestDisposable = ApiClient.getSignedService()
                .getDetails(userId, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showDetails(response);
                        } else {
                            view.showEmpty();
                        }
                        view.showError();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                }, throwable ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        // A failed request shows the error and also clears the loading state.
                        view.showError();
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                });
    }

    @Override
    public void unfollow(long userId) {
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showError();
                view.hideLoading();
                return;
            }
        }
        // Unfollow sends only the user id, and its response reaches the view through
        // showFollowResult, the same callback that follow uses.
        ApiClient.getSignedService()
                .removeConcerns(userId, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showFollowResult(response);
                        } else {
                            view.showEmpty();
                        }
                        view.showError();
                    }
                }, throwable ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showError();
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void follow(long userId, int type) {
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showError();
                view.hideLoading();
                return;
            }
        }
        // The follow type is passed to the server unchanged, after the UUID and timestamp.
        ApiClient.getSignedService()
                .createConcerns(userId, UUID.randomUUID().toString(), System.currentTimeMillis(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showFollowResult(response);
                        } else {
                            view.showEmpty();
                        }
                        view.showError();
                    }
                }, throwable ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showError();
                        view.hideLoading();
                    }
                });
    }
}
