package com.torvivik.android.ui.adsgetcoin.contract;

import com.torvivik.android.base.BasePresenter;

public interface NineLuckyPanelPresenter extends BasePresenter<NineLuckyPanelView> {
    /**
     * Loads the panel's prizes and play counts.
     */
    void loadPanel();

    /**
     * Asks the server to draw a prize for the spin that has started.
     */
    void requestReward();
}
