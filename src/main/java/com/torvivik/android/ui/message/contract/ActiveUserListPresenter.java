/*
 * Presenter contract for the active-user list: one refresh call and no paging.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BasePresenter;

public interface ActiveUserListPresenter extends BasePresenter<ActiveUserListView> {
    void refresh();
}
