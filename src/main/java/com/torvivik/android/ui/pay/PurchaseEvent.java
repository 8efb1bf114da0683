/*
 * Bus event that carries a billing Purchase to the pay screens' subscribers.
 */
package com.torvivik.android.ui.pay;

import com.android.billingclient.api.Purchase;

public class PurchaseEvent {

    public PurchaseEvent(boolean success, Purchase purchase) {
        this.purchase = purchase;
    }

    private Purchase purchase;

    /**
     * Can be null, and the subscribers then ignore the event.
     */
    public Purchase getPurchase() {
        return purchase;
    }
}
