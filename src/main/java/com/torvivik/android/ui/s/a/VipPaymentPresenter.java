package com.torvivik.android.ui.s.a;

import com.torvivik.android.base.BasePresenter;

/**
 * Payment requests: the pay channels of a type, a web order for a product, and VIP for gems.
 */
public interface VipPaymentPresenter extends BasePresenter<VipPaymentView> {
    void loadPaymentConfig(int errCode);

    void createOrder(String res, int actimeCost, String img, int imgIndex);

    void exchangeVip(int msgId);
}
