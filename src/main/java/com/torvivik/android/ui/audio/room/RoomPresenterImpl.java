/*
 * Drives an audio room screen. It fetches room details, the seat list and online users, and it
 * performs seat actions, game switches, room renewals and gift sending through the signed API
 * service, reporting each result to an AudioRoomInfoView. Most calls keep their own Disposable
 * field, dispose it before starting again and dispose it once the result or error arrives, so
 * calls of different kinds can overlap while repeated calls of one kind replace each other.
 * Network-backed calls subscribe on the io scheduler and deliver to the main thread. The offline
 * and error paths report through onLoadStart followed by onRequestFailed, whose boolean differs
 * from call to call.
 */
package com.torvivik.android.ui.audio.room;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.z2.RoomPresenter;
import com.torvivik.android.ui.audio.z2.AudioRoomInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RoomPresenterImpl extends BasePresenter2<AudioRoomInfoView> implements RoomPresenter {

    /**
     * There are seven slots, one per cancellable operation; switchGame has none, so its calls are
     * never cancelled or replaced.
     */
    private Disposable roomInfoRequest;
    private Disposable seatInfoRequest;
    private Disposable seatOperationRequest;
    private Disposable onlineUsersRequest;
    private Disposable liveGiftListRequest;
    private Disposable renewRequest;
    private Disposable sendGiftRequest;

    @Override
    public void requestRoomInfo(long id) {
        if (ObjectUtils.isNotNull(roomInfoRequest)) {
            RxUtils.disposeSafely(roomInfoRequest);
        }
        // As in the other methods, the network test runs only when a view is attached; without a
        // view the request is still sent.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.onLoadStart();
                view.onRequestFailed(true);
                return;
            }
        }
        // A fresh random UUID string and the current time in milliseconds are sent with every
        // request in this class.
        roomInfoRequest = ApiClient.getSignedService()
                .roomInfo(UUID.randomUUID().toString(), System.currentTimeMillis(), id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        // onRefresh is called when the subscription starts, before any response
                        // arrives.
                        view.onRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showRoomInfo(response);
                        } else {
                            view.onLoadEnd();
                        }
                        // onLoadStart runs after both a shown result and a null response, so the
                        // success path always ends with it.
                        view.onLoadStart();
                    }
                    RxUtils.disposeSafely(roomInfoRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStart();
                        // Both the offline path and the error path pass true to onRequestFailed
                        // for room info.
                        view.onRequestFailed(true);
                    }
                    RxUtils.disposeSafely(roomInfoRequest);
                });
    }

    @Override
    public void requestSeatList(long roomId) {
        if (ObjectUtils.isNotNull(seatInfoRequest)) {
            RxUtils.disposeSafely(seatInfoRequest);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.onLoadStart();
                // Unlike requestRoomInfo, the offline and error paths here pass false to
                // onRequestFailed.
                view.onRequestFailed(false);
                return;
            }
        }
        // This follows the requestRoomInfo flow, applied to the seat list of the given room.
        seatInfoRequest = ApiClient.getSignedService()
                .seatInfo(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showSeatList(response);
                        } else {
                            view.onLoadEnd();
                        }
                        view.onLoadStart();
                    }
                    RxUtils.disposeSafely(seatInfoRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStart();
                        view.onRequestFailed(false);
                    }
                    RxUtils.disposeSafely(seatInfoRequest);
                });
    }

    @Override
    public void requestGiftNums() {
        // No request is made here; the view gets a fixed list of six integers built locally in
        // descending order, and nothing happens when no view is attached.
        if (ObjectUtils.isNotNull(view)) {
            List<Integer> giftIds = new ArrayList<>();
            giftIds.add(777);
            giftIds.add(555);
            giftIds.add(77);
            giftIds.add(17);
            giftIds.add(7);
            giftIds.add(1);
            view.showGiftIds(giftIds);
        }

    }

    @Override
    public void operateSeat(long roomId, int seatId, int action) {
        // Disposing first means that a quick second seat action stops delivery of the first
        // action's result, although the first request may already have reached the server.
        if (ObjectUtils.isNotNull(seatOperationRequest)) {
            RxUtils.disposeSafely(seatOperationRequest);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.onLoadStart();
                // Seat operations pass true to onRequestFailed on both the offline path and the
                // error path.
                view.onRequestFailed(true);
                return;
            }
        }
        seatOperationRequest = ApiClient.getSignedService()
                .seatOperation(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId, seatId, action)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showSeatOperationResult(response);
                        } else {
                            view.onLoadEnd();
                        }
                        view.onLoadStart();
                    }
                    RxUtils.disposeSafely(seatOperationRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStart();
                        view.onRequestFailed(true);
                    }
                    RxUtils.disposeSafely(seatOperationRequest);
                });
    }

    @Override
    public void requestOnlineUsers(long id) {
        if (ObjectUtils.isNotNull(onlineUsersRequest)) {
            RxUtils.disposeSafely(onlineUsersRequest);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.onLoadStart();
                // The offline path passes false here, while the error handler below passes true.
                view.onRequestFailed(false);
                return;
            }
        }
        // The two trailing arguments are fixed at 1 and 20 for every call.
        onlineUsersRequest = ApiClient.getSignedService()
                .onlineUsers(UUID.randomUUID().toString(), System.currentTimeMillis(), id, 1, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showOnlineUsers(response);
                        } else {
                            view.onLoadEnd();
                        }
                        view.onLoadStart();
                    }
                    RxUtils.disposeSafely(onlineUsersRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStart();
                        view.onRequestFailed(true);
                    }
                    RxUtils.disposeSafely(onlineUsersRequest);
                });
    }

    @Override
    public void switchGame(long roomId, int gameStatus, int gameId) {
        // With no stored Disposable, repeated switchGame calls all run to completion side by side,
        // and none cancels another.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.onLoadStart();
                view.onRequestFailed(false);
                return;
            }
        }
        // The success handler is empty, so the view hears nothing when the switch succeeds; only a
        // failure reaches it, with true, after an offline check that passes false.
        ApiClient.getSignedService()
                .switchGame(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId, gameStatus, gameId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStart();
                        view.onRequestFailed(true);
                    }
                });
    }

    @Override
    public void requestGiftList() {
        if (ObjectUtils.isNotNull(liveGiftListRequest)) {
            RxUtils.disposeSafely(liveGiftListRequest);
        }
        // When offline, this returns without telling the view, unlike the other requests in this
        // class.
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                return;
            }
        }
        // There is no doOnSubscribe here, so the view gets no onRefresh for the gift list.
        liveGiftListRequest = ApiClient.getSignedService()
                .requestLiveGiftList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        // A null response is ignored; only a non-null list reaches the view.
                        if (ObjectUtils.isNotNull(response)) {
                            view.showGiftList(response);
                        }
                    }
                    RxUtils.disposeSafely(liveGiftListRequest);
                }, throwable -> {
                    // Errors are only printed as a stack trace; the view is not told.
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(liveGiftListRequest);
                });
    }

    @Override
    public void sendGift(long roomId, String giftId, String receiverUids, int count) {
        if (ObjectUtils.isNotNull(sendGiftRequest)) {
            RxUtils.disposeSafely(sendGiftRequest);
        }
        // sendGift skips both the network check and the onRefresh call, so an offline failure
        // reaches the view only through the error handler below.
        sendGiftRequest = ApiClient.getSignedService()
                .sendLiveGift(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId, giftId, receiverUids, count)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Both paths call showSendGiftResult, and the error path passes null, so the view
                    // must accept a null argument.
                    if (ObjectUtils.isNotNull(view)) {
                        view.showSendGiftResult(response);
                    }
                    RxUtils.disposeSafely(sendGiftRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.showSendGiftResult(null);
                    }
                    RxUtils.disposeSafely(sendGiftRequest);
                });
    }

    @Override
    public void renewRoom(long roomId, int priceId) {
        if (ObjectUtils.isNotNull(renewRequest)) {
            RxUtils.disposeSafely(renewRequest);
        }
        if (ObjectUtils.isNotNull(view)) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.onLoadStart();
                view.onRequestFailed(false);
                return;
            }
        }
        // Renewal follows the requestRoomInfo flow, sending the room id and price id and reporting
        // through showRenewResult.
        renewRequest = ApiClient.getSignedService()
                .renew(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId, priceId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onRefresh();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(response)) {
                            view.showRenewResult(response);
                        } else {
                            view.onLoadEnd();
                        }
                        view.onLoadStart();
                    }
                    RxUtils.disposeSafely(renewRequest);
                }, throwable -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.onLoadStart();
                        // Both the offline and error paths pass false to onRequestFailed for
                        // this call.
                        view.onRequestFailed(false);
                    }
                    RxUtils.disposeSafely(renewRequest);
                });
    }
}
