/*
 * Declares the live-feed presenter: one call that loads a page by update time and country, either
 * replacing or extending the list.
 */
package com.torvivik.android.ui.livefeed.contract;

import com.torvivik.android.base.BasePresenter;

public interface LiveFeedPresenter extends BasePresenter<LiveFeedView> {
    void loadFeed(int updateTime, String country, boolean isRefresh);
}
