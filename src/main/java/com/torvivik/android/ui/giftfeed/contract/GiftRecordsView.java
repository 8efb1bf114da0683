/*
 * Screen side of the gift records contract: it receives a first page or further pages of giver
 * profiles and ends refresh and load-more states.
 */
package com.torvivik.android.ui.giftfeed.contract;

import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.UserProfile;
import com.torvivik.android.base.BaseView;

import java.util.ArrayList;

public interface GiftRecordsView extends BaseView {

    void finishRefresh();

    void showGifts(BaseResponse<ArrayList<UserProfile>> data);

    void finishLoadMore();

    void showMoreGifts(BaseResponse<ArrayList<UserProfile>> data);

    void showLoadedState();

    void showEmptyState();
}
