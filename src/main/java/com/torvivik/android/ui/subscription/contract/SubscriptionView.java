/*
 * Callbacks a subscription screen implements so its presenter can report loading, an empty result,
 * an error or the loaded product response.
 */
package com.torvivik.android.ui.subscription.contract;

import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SubscriptionProduct;
import com.torvivik.android.base.BaseView;

import java.util.ArrayList;

public interface SubscriptionView extends BaseView {
    void showLoading();

    void hideLoading();

    void showEmpty();

    void showProducts(BaseResponse<ArrayList<SubscriptionProduct>> response);

    void showError();
}
