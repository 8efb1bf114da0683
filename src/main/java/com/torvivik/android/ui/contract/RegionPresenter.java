package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for the paged list of nearby users, reporting back to RegionView.
 */
public interface RegionPresenter extends BasePresenter<RegionView> {

    void loadPage(int pageIndex, int pageSize,boolean isRefresh);
}
