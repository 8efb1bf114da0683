package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.HotData;

/**
 * View side of HotFeedPresenter: takes feed pages, server messages and loading states.
 */
public interface HotFeedView extends BaseView {

    void showFeed(BaseResponse<HotData> response);

    void appendFeed(BaseResponse<HotData> response);

    void showError();

    void showEmpty();

    void showLoading();

    void hideLoading();

    void showMessage(BaseResponse<String> response);
}
