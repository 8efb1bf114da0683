/*
 * Callbacks for the greeting list. Each page arrives as a single FollowMeResponse rather than an
 * ArrayList, with loading and empty states beside it.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FollowMeResponse;

public interface GreetingListView extends BaseView {

    void showLoading();

    void showList(BaseResponse<FollowMeResponse> response);

    void hideLoading();

    void appendList(BaseResponse<FollowMeResponse> response);

    void showEmpty();
}
