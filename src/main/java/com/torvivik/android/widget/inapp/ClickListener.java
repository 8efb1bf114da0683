/*
 * Callback run when a shown notice card is tapped, before the card is dismissed.
 */
package com.torvivik.android.widget.inapp;

public interface ClickListener {

    void onClick();
}
