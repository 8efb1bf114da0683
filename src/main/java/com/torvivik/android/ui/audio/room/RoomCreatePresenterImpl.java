/*
 * Sends create-room, update-room and topic-list requests through the signed API service and
 * reports the outcome to a RoomCreateView. Each operation has its own Disposable field, so
 * starting one cancels only an earlier request of the same kind and never the other two. All three
 * follow one pattern: dispose the old request, stop with showEmpty and showError when a view is
 * attached and the network is down, call hideError when the subscription starts, then on the main
 * thread hand a non-null response to the view or call showContent, and finally dispose the field.
 */
package com.torvivik.android.ui.audio.room;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.z2.RoomCreatePresenter;
import com.torvivik.android.ui.audio.z2.RoomCreateView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class RoomCreatePresenterImpl extends BasePresenter2<RoomCreateView> implements RoomCreatePresenter {

    /**
     * There is one Disposable per operation; each is reassigned by its own method and disposed
     * inside its own callbacks.
     */
    private Disposable topicsRequest;
    private Disposable createRequest;
    private Disposable updateRequest;

    @Override
    public void createRoom(int priceId, int topicType, int gameId, String title, int userType) {
        // Cancelling first means that a second createRoom call made before the first returns drops
        // the first call's result, because a disposed subscription receives no callbacks.
        if (ObjectUtils.isNotNull(createRequest)) {
            RxUtils.disposeSafely(createRequest);
        }
        // With no view attached the network check is skipped and the request goes out anyway; its
        // callbacks then do nothing except dispose.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showEmpty();
                view.showError();
                return;
            }
        }
        // Here the random UUID string and millisecond timestamp come first in the argument list,
        // ahead of the room fields.
        createRequest = ApiClient.getSignedService()
                .createRoom(UUID.randomUUID().toString(), System.currentTimeMillis(), priceId, topicType, gameId, title, userType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideError();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showCreateRoomResult(response);
                        } else {
                            view.showContent();
                        }
                        // showEmpty runs after both a shown result and a null response, so every
                        // successful request ends with the same call.
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(createRequest);
                }, throwable -> {
                    // Errors reach the view as showEmpty then showError, the same pair the offline
                    // path uses; the throwable itself is not logged.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmpty();
                        view.showError();
                    }
                    RxUtils.disposeSafely(createRequest);
                });
    }

    @Override
    public void updateRoom(int priceId, int topicType, int gameId, String title, long roomId) {
        if (ObjectUtils.isNotNull(updateRequest)) {
            RxUtils.disposeSafely(updateRequest);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showEmpty();
                view.showError();
                return;
            }
        }
        // This follows the createRoom flow, except that it sends the room id instead of a user
        // type and reports through showUpdateRoomResult.
        updateRequest = ApiClient.getSignedService()
                .updateRoom(UUID.randomUUID().toString(), System.currentTimeMillis(), priceId, topicType, gameId, title, roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideError();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showUpdateRoomResult(response);
                        } else {
                            view.showContent();
                        }
                        view.showEmpty();
                    }
                    RxUtils.disposeSafely(updateRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmpty();
                        view.showError();
                    }
                    RxUtils.disposeSafely(updateRequest);
                });
    }

    @Override
    public void requestTopics() {
        if (ObjectUtils.isNotNull(topicsRequest)) {
            RxUtils.disposeSafely(topicsRequest);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.showEmpty();
                view.showError();
                return;
            }
        }
        // getTopics is always called with the fixed argument 1 after the UUID and timestamp.
        topicsRequest = ApiClient.getSignedService()
                .getTopics(UUID.randomUUID().toString(), System.currentTimeMillis(), 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideError();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showTopics(response);
                        } else {
                            view.showContent();
                        }
                        view.showEmpty();
                    }
                    // The field is disposed after every response, so the next requestTopics call finds
                    // nothing live to cancel.
                    RxUtils.disposeSafely(topicsRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showEmpty();
                        view.showError();
                    }
                    RxUtils.disposeSafely(topicsRequest);
                });
    }
}
