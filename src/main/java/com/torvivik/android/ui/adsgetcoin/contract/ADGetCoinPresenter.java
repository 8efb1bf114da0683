package com.torvivik.android.ui.adsgetcoin.contract;

import com.torvivik.android.base.BasePresenter;

public interface ADGetCoinPresenter extends BasePresenter<ADGetCoinView> {
    /**
     * Loads a page of the ad list; a fresh load replaces the list, a later page is appended.
     */
    void loadAdList(int page, int size, boolean fresh);
}
