/*
 * Loads a task list and claims task rewards through a signed API service. Requests run on the IO
 * scheduler and results reach the view on the Android main thread. Each operation keeps its own
 * Disposable, so a new call first drops any earlier request of the same kind. Every request sends
 * a fresh random UUID and the current time in milliseconds.
 */
package com.torvivik.android.ui.signin.task;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.signin.contract.SignInPresenter;
import com.torvivik.android.ui.signin.contract.SignInView;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class TaskListPresenter extends BasePresenter2<SignInView>
        implements SignInPresenter {
    private Disposable taskDisposable, claimDisposable;

    @Override
    public void getData() {
        if (ObjectUtils.isNotNull(taskDisposable)) {
            RxUtils.disposeSafely(taskDisposable);
        }
        // The request is skipped only when a view is attached and the network is down; with no
        // view, the request still goes out.
        boolean isNetCheckFailed = ObjectUtils.isNotNull(view)
                && !NetworkUtils.isNetworkAvailable(getContext());
        if (isNetCheckFailed) return;
        taskDisposable = ApiClient.getSignedService()
                .taskList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).doOnSubscribe((Consumer<Disposable>) disposables ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmptyOrLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(taskListResp ->
                {
                    if (ObjectUtils.isNotNull(view)) {
                        // A null response still ends the loading state by switching the view to
                        // its content state.
                        if (ObjectUtils.isNotNull(taskListResp)) {
                            view.showRewards(taskListResp);
                        } else {
                            view.showContentState();
                        }
                        view.onDataLoaded();
                    }
                    RxUtils.disposeSafely(taskDisposable);
                }, throwable ->
                {
                    // On error, the view gets the same end-of-loading calls as a null response, in
                    // reverse order, and no error is shown.
                    if (ObjectUtils.isNotNull(view)) {
                        view.onDataLoaded();
                        view.showContentState();
                    }
                    RxUtils.disposeSafely(taskDisposable);
                });
    }

    @Override
    public void claimReward(int rewardId) {
        if (ObjectUtils.isNotNull(claimDisposable)) {
            RxUtils.disposeSafely(claimDisposable);
        }
        boolean isNetCheckFailed = ObjectUtils.isNotNull(view)
                && !NetworkUtils.isNetworkAvailable(getContext());
        if (isNetCheckFailed) return;
        claimDisposable = ApiClient.getSignedService()
                .taskClaim(UUID.randomUUID().toString(), System.currentTimeMillis(), rewardId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(taskRewardClaimResp ->
                {
                    // A null claim response or a detached view leaves the screen unchanged.
                    if (ObjectUtils.isNotNull(view)
                            && ObjectUtils.isNotNull(taskRewardClaimResp)) {
                        view.showSignInResult(taskRewardClaimResp);
                    }
                    RxUtils.disposeSafely(claimDisposable);
                }, throwable ->
                {
                    // A failed claim only releases the subscription, and nothing is reported to
                    // the view.
                    RxUtils.disposeSafely(claimDisposable);
                });
    }
}
