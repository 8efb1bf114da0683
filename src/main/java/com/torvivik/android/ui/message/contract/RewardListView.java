/*
 * Callbacks for the reward list. Each page arrives as one SeeMeResponse, through showList or
 * appendList, with loading and empty states.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SeeMeResponse;

public interface RewardListView extends BaseView {

    void showLoading();

    void showList(BaseResponse<SeeMeResponse> response);

    void hideLoading();

    void appendList(BaseResponse<SeeMeResponse> response);

    void showEmpty();
}
