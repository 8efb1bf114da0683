package com.torvivik.android.ui.rank.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Each loader takes a page size, an offset and a refresh flag.
 */
public interface RankPresenter extends BasePresenter<RankView> {
    void loadCharmersWeekly(int size, int offset, boolean refresh);
    void loadCharmersDaily(int size, int offset, boolean refresh);
    void loadHerosDaily(int size, int offset, boolean refresh);
    void loadHerosWeekly(int size, int offset, boolean refresh);
}
