/*
 * Callbacks through which the wallet presenter hands the product list response and an exchange
 * response to the screen on the main thread.
 */
package com.torvivik.android.ui.wallets.view;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.WalletsResponse;

public interface WalletView extends BaseView {
    /**
     * 展现产品列表
     */
    void showProductList(BaseResponse<WalletsResponse> response);

    void showExchangeResult(BaseResponse<String> response);

}
