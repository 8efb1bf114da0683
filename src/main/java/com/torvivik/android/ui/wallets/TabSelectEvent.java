/*
 * Carries the list position chosen in WalletSelectDialog across the event bus.
 */
package com.torvivik.android.ui.wallets;

public class TabSelectEvent {
    private int index;

    public TabSelectEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
