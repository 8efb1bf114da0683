/*
 * Loads a page of audio rooms through the signed API service and passes it to an AudioListView.
 * Each call first cancels the earlier request held in the single request field, so only the newest
 * page load can deliver results. When a view is attached and the network is down, it calls
 * showContentOrError and finishRefresh and sends nothing. The request runs on the io scheduler,
 * its result is handled on the Android main thread, and the field is disposed after success or
 * error.
 */
package com.torvivik.android.ui.audio.room;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.z2.AudioListPresenter;
import com.torvivik.android.ui.audio.z2.AudioListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class AudioListPresenterImpl extends BasePresenter2<AudioListView> implements AudioListPresenter {

    /**
     * Holds the only list request in flight; each call replaces it, and it is disposed when that
     * request succeeds or fails.
     */
    private Disposable request;

    @Override
    public void requestRoomList(int topicType, String countryId, int page, int pageSize, boolean refresh) {
        if (ObjectUtils.isNotNull(request)) {
            RxUtils.disposeSafely(request);
        }
        // The network check runs only when a view is attached; with no view the request is still
        // sent, and the null checks below drop its result.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showContentOrError();
                view.finishRefresh();
                return;
            }
        }
        // Each call sends a fresh random UUID string and the current time in milliseconds after
        // the paging arguments.
        request = ApiClient.getSignedService()
                .getAudioFragmentList(topicType, countryId, page, pageSize, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showLoading();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            // The refresh flag passed in, not the response, picks which view
                            // method gets the result.
                            if (refresh) {
                                view.showPlaylist(response);
                            } else {
                                view.showResult(response);
                            }
                        } else {
                            view.hideLoading();
                        }
                        view.showContentOrError();
                    }
                    RxUtils.disposeSafely(request);
                }, throwable -> {
                    throwable.printStackTrace();
                    if (ObjectUtils.isNotNull(view)) {
                        view.showContentOrError();
                        // finishRefresh is called only on the offline and error paths; the success
                        // path ends with showContentOrError.
                        view.finishRefresh();
                    }
                    RxUtils.disposeSafely(request);
                });
    }
}
