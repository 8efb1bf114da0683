/*
 * Carries a purchase outcome over EventBus: success with the verified Purchase, or failure with a
 * null purchase.
 */
package com.torvivik.android.ui.subscription;

import com.android.billingclient.api.Purchase;

public class PurchaseEvent {
    private boolean success;

    private Purchase purchase;

    public PurchaseEvent(boolean success, Purchase purchase) {
        this.success = success;
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public boolean isSuccess() {
        return success;
    }
}
