/*
 * Declares the request for one page of gift records, paired with GiftRecordsView as its view type.
 */
package com.torvivik.android.ui.giftfeed.contract;

import com.torvivik.android.base.BasePresenter;

public interface GiftRecordsPresenter extends BasePresenter<GiftRecordsView> {

    void loadRecords(
            String userId,
            String sendType,
            String giftId,
            int page,
            int pageSize,
            String uuid,
            long timestamp,
            boolean isRefresh

    );

}
