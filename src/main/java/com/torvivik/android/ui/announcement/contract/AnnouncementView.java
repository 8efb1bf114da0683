/*
 * Callbacks the announcement presenter drives: showList or appendList delivers a page,
 * finishRefresh ends loading, and updateListState or updateEmptyState picks the view after a
 * failure.
 */
package com.torvivik.android.ui.announcement.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SystemMessage;

import java.util.ArrayList;

public interface AnnouncementView extends BaseView {
    void finishRefresh();

    void showList(BaseResponse<ArrayList<SystemMessage>> response);

    void updateEmptyState();

    void appendList(BaseResponse<ArrayList<SystemMessage>> response);

    void updateListState();

    void onLoadStarted();
}
