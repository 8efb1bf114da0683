package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for the hot feed's pages and follow buttons that reports back to HotFeedView.
 */
public interface HotFeedPresenter extends BasePresenter<HotFeedView> {

    void loadFeed(int pageIndex, int pageSize, int regionType,boolean reset);

    void unfollow(long targetId);

    void follow(long targetId);
}
