package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface RoomPresenter extends BasePresenter<AudioRoomInfoView> {

    /**
     * Every room update carries a long roomId, so a listener can tell which room it belongs to.
     */
    void renewRoom(long roomId, int onlineCount);

    void operateSeat(long roomId, int onlineCount, int count);

    void sendGift(long roomId, String avatar, String nickName, int memberCount);

    void switchGame(long roomId, int memberCount, int audioMemberCount);

    void requestGiftList();

    void requestOnlineUsers(long roomId);

    void requestRoomInfo(long roomId);

    void requestSeatList(long roomId);

    void requestGiftNums();

}
