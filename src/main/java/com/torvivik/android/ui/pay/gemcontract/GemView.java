/*
 * View contract for the gem screen: loading, empty and retry states, the server product list, and
 * a payment URL to open for a created order.
 */
package com.torvivik.android.ui.pay.gemcontract;

import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.InBuyResponse;
import com.torvivik.android.model.response.PayUrlResponse;
import com.torvivik.android.base.BaseView;

import java.util.ArrayList;

public interface GemView extends BaseView {

    void hideLoading();

    void showLoading();

    void showEmpty();

    void showGemList(BaseResponse<ArrayList<InBuyResponse>> inBuyResponse);

    void showRetry();

    /**
     * Receives the response to GemPresenter.createOrder; the implementation opens the URL it
     * carries.
     */
    void openPayment(BaseResponse<PayUrlResponse> payUrlResponse);

}
