package com.torvivik.android.ui.limited2;

/**
 * Posted when a payment channel is chosen. type decides between billing and web order.
 */
public class PaymentSelectedEvent {
    private int type;
    private String url;

    public PaymentSelectedEvent(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
