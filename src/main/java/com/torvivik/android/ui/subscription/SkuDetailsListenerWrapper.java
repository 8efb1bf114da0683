/*
 * Passes SKU detail results straight to the wrapped listener, unchanged; querySkuDetails wraps the
 * caller's listener in it.
 */
package com.torvivik.android.ui.subscription;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsListenerWrapper implements SkuDetailsResponseListener  {
    final SkuDetailsResponseListener delegate;

    SkuDetailsListenerWrapper(BillingManager manager, SkuDetailsResponseListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A null delegate throws NullPointerException here when results arrive.
        delegate.onSkuDetailsResponse(billingResult, skuDetailsList);
    }
}
