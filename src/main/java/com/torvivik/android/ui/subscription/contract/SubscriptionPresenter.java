/*
 * Presenter contract that loads subscription products for a given channel id.
 */
package com.torvivik.android.ui.subscription.contract;

import com.torvivik.android.base.BasePresenter;

public interface SubscriptionPresenter extends BasePresenter<SubscriptionView> {
    void loadProducts(int channelId);
}
