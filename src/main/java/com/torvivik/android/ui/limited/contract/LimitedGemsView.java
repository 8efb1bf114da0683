/*
 * Callbacks through which LimitedGemsPresenterImpl reports to the limited gems screen: the offer
 * and pay page responses, a loading state around each request, and error or no-network states.
 */
package com.torvivik.android.ui.limited.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.LimitGemsResponse;
import com.torvivik.android.model.response.PayUrlResponse;

public interface LimitedGemsView extends BaseView {
    void showTimeLimit(BaseResponse<LimitGemsResponse> options);

    void showOrder(BaseResponse<PayUrlResponse> payUrlResponse);

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();
}
