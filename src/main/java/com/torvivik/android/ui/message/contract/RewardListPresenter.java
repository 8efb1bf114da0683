/*
 * Paged presenter contract for the reward list; each page request carries its own refresh flag.
 */
package com.torvivik.android.ui.message.contract;

import com.torvivik.android.base.BasePresenter;

public interface RewardListPresenter extends BasePresenter<RewardListView> {

    void loadPage(int page, int pageSize, boolean refresh);
}
