/*
 * Screen callbacks for the order list: loading state, a fresh or appended page of orders, empty or
 * error states, and a repayment result.
 */
package com.torvivik.android.ui.order.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.Order;
import com.torvivik.android.model.response.RePayResponse;

import java.util.ArrayList;

public interface OrderView extends BaseView {

    void showLoading();
    void hideLoading();
    void showOrders(BaseResponse<ArrayList<Order>> response);
    void showEmpty();
    void appendOrders(BaseResponse<ArrayList<Order>> result);
    void showError();
    void onRepaySuccess(BaseResponse<RePayResponse> response);
}
