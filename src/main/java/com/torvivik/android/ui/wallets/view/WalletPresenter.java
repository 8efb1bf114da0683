/*
 * Contract for the wallet screen's presenter: load the product list, or exchange one product by
 * its SKU.
 */
package com.torvivik.android.ui.wallets.view;

import com.torvivik.android.base.BasePresenter;

public interface WalletPresenter extends BasePresenter<WalletView> {

    /**
     * 获取钱包产品列表
     */
    void getData();
    void exchange(int productSku);
}
