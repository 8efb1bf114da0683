package com.torvivik.android.ui.rank.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Each loader takes a page number, a page size and an append flag.
 */
public interface RankPresenter extends BasePresenter<RankView> {
    void loadRankList(int page, int pageSize, boolean append);
    void refreshRankList(int page, int pageSize, boolean append);
    void loadUserRank(int page, int pageSize, boolean append);
    void loadHeroRank(int page, int pageSize, boolean append);
}
