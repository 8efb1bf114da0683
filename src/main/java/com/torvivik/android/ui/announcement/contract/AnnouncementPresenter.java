/*
 * Presenter contract: loadMessages fetches one announcement page, and refresh chooses replacing or
 * appending.
 */
package com.torvivik.android.ui.announcement.contract;

import com.torvivik.android.base.BasePresenter;

public interface AnnouncementPresenter extends BasePresenter<AnnouncementView> {
    void loadMessages(int userId, int offset, int limit, boolean refresh);
}
