/*
 * Presenter contract bound to AudioRoomInfoView; most room requests take the room id as a long,
 * while the gift list and gift number requests take no arguments.
 */
package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface RoomPresenter extends BasePresenter<AudioRoomInfoView> {

    void renewRoom(long roomId, int priceId);

    void operateSeat(long roomId, int seatId, int action);

    void sendGift(long roomId, String giftId, String receiverUids, int count);

    void switchGame(long roomId, int gameStatus, int gameId);

    void requestGiftList();

    void requestOnlineUsers(long roomId);

    void requestRoomInfo(long roomId);

    void requestSeatList(long roomId);

    void requestGiftNums();

}
