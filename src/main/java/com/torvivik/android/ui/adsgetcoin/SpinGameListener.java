/*
 * Callbacks from the lucky panel: spin start, spin end, play tap.
 */
package com.torvivik.android.ui.adsgetcoin;

public interface SpinGameListener {
    void onSpinStarted();

    void onSpinFinished();

    void onPlayClick();
}
