package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BasePresenter;

public interface RoomCreatePresenter extends BasePresenter<RoomCreateView> {

    void createRoom(int priceId, int topicType, int gameId, String title, int userType);

    /**
     * Same as createRoom except that the last argument is the room id, a long.
     */
    void updateRoom(int priceId, int topicType, int gameId, String title, long roomId);

    void requestTopics();
}
