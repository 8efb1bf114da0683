package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for region and country lists, reporting back to RegionView.
 */
public interface RegionPresenter extends BasePresenter<RegionView> {

    void updateRegion(int pageIndex, int pageSize,boolean isRefresh);
}
