/*
 * Loads ranking pages for four boards (charmers and heros, each daily and weekly) from the signed
 * API service and pushes them into the attached RankView. All four load methods run the same
 * sequence. They cancel any in-flight request held in the one shared requestDisposable, stop with
 * an empty state when the network is down, then request on the io scheduler and deliver on the
 * main thread. Because the disposable is shared, starting a load of any board cancels whichever
 * load is still running, so only the latest call can reach the view. The refresh flag decides
 * whether rows replace the list or are appended to it.
 */
package com.torvivik.android.ui.rank.presenter;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.rank.bean.RankData;
import com.torvivik.android.ui.rank.contract.RankPresenter;
import com.torvivik.android.ui.rank.contract.RankView;
import com.torvivik.android.util.RxUtils;

import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RankListPresenter extends BasePresenter2<RankView> implements RankPresenter {

    /**
     * Handle of the one request in flight, shared by all four load methods; each method overwrites
     * it, and each callback disposes it once the result or error has been handled.
     */
    private Disposable requestDisposable;

    /**
     * size and offset go to the server unchanged; refresh only chooses between showRankList and
     * appendRankList. For example, a call with offset 0 and refresh true replaces the list, and a
     * later call with refresh false adds its rows after the existing ones.
     */
    @Override
    public void loadCharmersWeekly(int size, int offset, boolean refresh) {
        // Cancelling the previous request first keeps its callbacks from running, so a slow
        // earlier response cannot overwrite or append to the list after this newer one.
        if (ObjectUtils.isNotNull(requestDisposable)) {
            RxUtils.disposeSafely(requestDisposable);
        }
        // The offline check only runs while a view is attached; with no view the request is still
        // made, and its result is dropped by the null-view checks in the callbacks.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmptyState();
            return;
        }
        // A fresh random UUID string and the current time in milliseconds are sent with every
        // call, so each request carries its own pair of values.
        requestDisposable = ApiClient.getSignedService().getCharmersWeekly(size, offset, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe fires as the chain is subscribed, before any response, so
                        // the loading indicator covers the whole wait; the view may already be
                        // detached, hence the null check.
                        if (ObjectUtils.isNotNull(view)) {
                            view.showLoading();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // view is checked again inside the callback because it may be detached while
                    // the request runs; without a view the response is dropped, but the disposable
                    // is still released below.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // showRankData receives the whole response before the rows are routed,
                            // so it is updated on both refresh and append.
                            view.showRankData(response);
                            if (refresh){
                                view.showRankList(response.getData().getRankList());
                            }else {
                                view.appendRankList(response.getData().getRankList());
                            }
                        } else {
                            // A null response shows the error view, unlike a thrown error, which
                            // shows the empty state.
                            view.showError();
                        }
                        // hideLoading runs after both the non-null and the null branch.
                        view.hideLoading();
                    }
                    // Releases the finished request; a later load finds requestDisposable already
                    // disposed and passes it to disposeSafely again.
                    RxUtils.disposeSafely(requestDisposable);
                }, (throwable) -> {
                    // Failed requests land here and show the same empty state as the offline case.
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmptyState();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                });
    }

    /**
     * Same flow as loadCharmersWeekly, but against getHerosDaily.
     */
    @Override
    public void loadHerosDaily(int size, int offset, boolean refresh) {
        if (ObjectUtils.isNotNull(requestDisposable)) {
            RxUtils.disposeSafely(requestDisposable);
        }
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmptyState();
            return;
        }
        // Only the endpoint differs from loadCharmersWeekly; the subscriber is an anonymous
        // Consumer instead of a lambda, with the same steps.
        requestDisposable = ApiClient.getSignedService().getHerosDaily(size, offset, UUID.randomUUID().toString(),System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (ObjectUtils.isNotNull(view)) {
                            view.showLoading();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<RankData>>() {
                    @Override
                    public void accept(BaseResponse<RankData> response) throws Exception {
                        if (ObjectUtils.isNotNull(view)) {
                            if (ObjectUtils.isNotNull(response)) {
                                view.showRankData(response);
                                if (refresh){
                                    view.showRankList(response.getData().getRankList());
                                }else {
                                    view.appendRankList(response.getData().getRankList());
                                }
                            } else {
                                view.showError();
                            }
                            view.hideLoading();
                        }
                        RxUtils.disposeSafely(requestDisposable);
                    }
                }, (throwable) -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmptyState();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                });
    }

    /**
     * Same flow against getCharmersDaily. Whether rows are replaced or appended follows the
     * refresh argument.
     */
    @Override
    public void loadCharmersDaily(int size, int offset, boolean refresh) {
        if (ObjectUtils.isNotNull(requestDisposable)) {
            RxUtils.disposeSafely(requestDisposable);
        }
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmptyState();
            return;
        }
        // getCharmersDaily receives the same size, offset, UUID and timestamp arguments as the
        // other boards.
        requestDisposable = ApiClient.getSignedService().getCharmersDaily(size, offset, UUID.randomUUID().toString(),System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (ObjectUtils.isNotNull(view)) {
                            view.showLoading();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<RankData>>() {
                    @Override
                    public void accept(BaseResponse<RankData> response) throws Exception {
                        if (ObjectUtils.isNotNull(view)) {
                            if (ObjectUtils.isNotNull(response)) {
                                view.showRankData(response);
                                if (refresh){
                                    view.showRankList(response.getData().getRankList());
                                }else{
                                    view.appendRankList(response.getData().getRankList());
                                }
                            } else {
                                view.showError();
                            }
                            view.hideLoading();
                        }
                        RxUtils.disposeSafely(requestDisposable);
                    }
                }, (throwable) -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmptyState();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                });
    }

    /**
     * Heros weekly board, using the same cancel, offline check, load and route steps; through the
     * shared requestDisposable it also cancels a pending load of any other board.
     */
    @Override
    public void loadHerosWeekly(int size, int offset, boolean refresh) {
        if (ObjectUtils.isNotNull(requestDisposable)) {
            RxUtils.disposeSafely(requestDisposable);
        }
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showEmptyState();
            return;
        }
        requestDisposable = ApiClient.getSignedService().getHerosWeekly(size, offset, UUID.randomUUID().toString(),System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (ObjectUtils.isNotNull(view)) {
                            view.showLoading();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showRankData(response);
                            if (refresh){
                                view.showRankList(response.getData().getRankList());
                            }else{
                                view.appendRankList(response.getData().getRankList());
                            }
                        } else {
                            view.showError();
                        }
                        view.hideLoading();
                    }
                    RxUtils.disposeSafely(requestDisposable);
                }, (throwable) -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showEmptyState();
                    }
                    // Both callbacks end by disposing, so requestDisposable does not stay live
                    // after either a result or an error.
                    RxUtils.disposeSafely(requestDisposable);
                });
    }


}
