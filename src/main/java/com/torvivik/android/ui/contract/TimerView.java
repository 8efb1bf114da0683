package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.HotData;

/**
 * View side of TimerPresenter: takes reward and anchor lists, server messages and loading states.
 */
public interface TimerView extends BaseView {

    void loadRewards(BaseResponse<HotData> response);

    void loadAnchors(BaseResponse<HotData> response);

    void showError();

    void showEmpty();

    void showLoading();

    void hideLoading();

    void showMessage(BaseResponse<String> response);
}
