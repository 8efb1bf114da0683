package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for the beckoning start request; results go back through BeckoningStartView.
 */
public interface BeckoningStartPresenter extends BasePresenter<BeckoningStartView> {
    void getData();
}
