/*
 * Lists the callbacks a live-feed screen gets from the presenter: full replace, append, error,
 * empty, and loading on and off.
 */
package com.torvivik.android.ui.livefeed.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;

import java.util.ArrayList;

import com.torvivik.android.model.response.live.LiveFeedItem;

public interface LiveFeedView extends BaseView {
    void showFeed(BaseResponse<ArrayList<LiveFeedItem>> dataList);

    void appendFeed(BaseResponse<ArrayList<LiveFeedItem>> dataList);

    void showError();

    void showEmpty();

    void showLoading();

    void hideLoading();
}
