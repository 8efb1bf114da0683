/*
 * Screen side of the user gift records contract; unlike GiftRecordsView it has no method for
 * appending more results.
 */
package com.torvivik.android.ui.giftfeed.contract;

import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.GiftInfo;
import com.torvivik.android.base.BaseView;

import java.util.ArrayList;

public interface GiftUserRecordsView extends BaseView {

    void finishRefresh();

    void showGifts(BaseResponse<ArrayList<GiftInfo>> data);

    void finishLoadMore();

    void showLoadedState();

    void showEmptyState();
}
