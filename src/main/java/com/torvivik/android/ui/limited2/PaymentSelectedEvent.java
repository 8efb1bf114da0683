/*
 * Immutable message carrying a chosen pay type and its display name from PaymentSelectDialog to
 * LimitedGemsActivity.
 */
package com.torvivik.android.ui.limited2;

public class PaymentSelectedEvent {
    private int type;
    private String title;

    public PaymentSelectedEvent(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
