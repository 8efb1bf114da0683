/*
 * Presenter contract for the gem screen: creating an order and loading channel data.
 */
package com.torvivik.android.ui.pay.gemcontract;

import com.torvivik.android.base.BasePresenter;

public interface GemPresenter extends BasePresenter<GemView> {
    void createOrder(String checkCode,  int productId,String source, int listType);

    void loadChannel(int type);
}
