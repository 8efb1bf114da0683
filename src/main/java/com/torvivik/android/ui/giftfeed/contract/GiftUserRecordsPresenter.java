/*
 * Declares a paged load of a user's gift records by type.
 */
package com.torvivik.android.ui.giftfeed.contract;

import com.torvivik.android.base.BasePresenter;

public interface GiftUserRecordsPresenter extends BasePresenter<GiftUserRecordsView> {

    void loadRecords(String userId, String type, int pageNum, boolean isRefresh);
}
