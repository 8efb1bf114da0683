package com.torvivik.android.ui.s.a;

import com.torvivik.android.base.BasePresenter;

/**
 * Payment requests: the pay channels of a type, a web order for a product, and VIP for gems.
 */
public interface VipPaymentPresenter extends BasePresenter<VipPaymentView> {
    void loadPaymentConfig(int channelType);

    void createOrder(String checkCode, int productId, String source, int dialog);

    void exchangeVip(int productId);
}
