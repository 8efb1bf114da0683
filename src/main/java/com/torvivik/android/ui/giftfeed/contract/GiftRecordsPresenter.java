package com.torvivik.android.ui.giftfeed.contract;

import com.torvivik.android.base.BasePresenter;

public interface GiftRecordsPresenter extends BasePresenter<GiftRecordsView> {

    /**
     * Sends num units of gift giftId to toUserId within roomId and toSubRoom.
     */
    void sendGift(
            String toUserId,
            String roomId,
            String toSubRoom,
            int giftId,
            int num,
            String context,
            long timeStamp,
            boolean isV2Room

    );

}
