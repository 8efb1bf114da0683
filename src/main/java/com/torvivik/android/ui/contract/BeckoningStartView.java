package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.BeckoningStartResponse;

/**
 * View side of BeckoningStartPresenter: gets the start data plus retry, empty and loading states.
 */
public interface BeckoningStartView extends BaseView {

    void showBeckoningStart(BaseResponse<BeckoningStartResponse> beckoningStartResponse);

    void showError();

    void showEmpty();

    void showLoading();

    void hideLoading();
}
