/*
 * Declares paged order loading by status and repayment of one order.
 */
package com.torvivik.android.ui.order.contract;

import com.torvivik.android.base.BasePresenter;

public interface OrderPresenter extends BasePresenter<OrderView> {
    void loadOrders(int status, int page, boolean isFront);
    void repayOrder(int orderId);

}
