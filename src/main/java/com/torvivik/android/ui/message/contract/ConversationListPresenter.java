/*
 * Paged presenter contract for the conversation list; each page request carries its own refresh
 * flag.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BasePresenter;

public interface ConversationListPresenter extends BasePresenter<ConversationListView> {

    void loadPage(int page, int pageSize, boolean refresh);
}
