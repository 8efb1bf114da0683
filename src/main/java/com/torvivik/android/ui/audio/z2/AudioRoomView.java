package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface AudioRoomView extends BasePresenter<AudioRoomInfoView> {

    /**
     * Every room update carries a long roomId, so a listener can tell which room it belongs to.
     */
    void showRoomStatus(long roomId, int onlineCount);

    void showRoomStatusDetail(long roomId, int onlineCount, int count);

    void showRoomNotice(long roomId, String avatar, String nickName, int memberCount);

    void updateRoomMember(long roomId, int memberCount, int audioMemberCount);

    void hideRoom();

    void showRoom(long roomId);

    void joinRoom(long roomId);

    void leaveRoom(long roomId);

    void refreshRoom();

}
