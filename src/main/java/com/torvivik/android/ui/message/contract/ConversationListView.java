/*
 * Callbacks for the conversation list. Pages of FollowResponse items arrive through showList or
 * appendList, alongside loading and empty states. Unlike the active-user view, it has no error
 * callback.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FollowResponse;

import java.util.ArrayList;

public interface ConversationListView extends BaseView {

    void showLoading();

    void showList(BaseResponse<ArrayList<FollowResponse>> response);

    void hideLoading();

    void appendList(BaseResponse<ArrayList<FollowResponse>> response);

    void showEmpty();
}
