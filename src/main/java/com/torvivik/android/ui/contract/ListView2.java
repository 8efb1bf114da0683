package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.BeckoningStartResponse;

/**
 * View side of ListPresenter: receives level data plus retry, empty and loading states.
 */
public interface ListView2 extends BaseView {

    void showLevelInfo(BaseResponse<BeckoningStartResponse> beckoningStartResponse);

    void showError();

    void showEmpty();

    void showLoading();

    void hideLoading();
}
