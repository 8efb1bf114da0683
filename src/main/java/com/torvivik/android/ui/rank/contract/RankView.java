/*
 * Screen callbacks for a ranking page: show or append a page of entries, receive a whole response,
 * and switch loading, error and empty states.
 */
package com.torvivik.android.ui.rank.contract;

import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.base.BaseView;
import com.torvivik.android.ui.rank.bean.RankData;

import java.util.List;

public interface RankView extends BaseView {
    void showRankList(List<RankData.RankListBean> data);

    void appendRankList(List<RankData.RankListBean> data);

    void showRankData(BaseResponse<RankData> data);

    void showError();

    void showLoading();

    void hideLoading();

    void showEmptyState();
}
