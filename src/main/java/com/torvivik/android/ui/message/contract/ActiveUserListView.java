/*
 * Callbacks a presenter uses to drive the active-user screen: loading, empty and error states,
 * plus a whole list of IMAnchorResponse items wrapped in BaseResponse.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.IMAnchorResponse;

import java.util.ArrayList;

public interface ActiveUserListView extends BaseView {
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showError();
    void showList(BaseResponse<ArrayList<IMAnchorResponse>> response);
}
