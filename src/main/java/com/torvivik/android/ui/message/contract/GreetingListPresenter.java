/*
 * Paged presenter contract for the greeting list; each page request carries its own refresh flag.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BasePresenter;

public interface GreetingListPresenter extends BasePresenter<GreetingListView> {

    void loadPage(int page, int pageSize, boolean refresh);
}
