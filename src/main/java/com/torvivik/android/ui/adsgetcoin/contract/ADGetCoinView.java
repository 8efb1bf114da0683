/*
 * Callbacks from the ad list presenter: showItems takes a fresh load, showPagedData a later page,
 * and showEmpty follows a failed request or no network.
 */
package com.torvivik.android.ui.adsgetcoin.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.adsgetcoin.entity.AdItem;

import java.util.ArrayList;

public interface ADGetCoinView extends BaseView {
    void showItems(BaseResponse<ArrayList<AdItem>> response);

    void showPagedData(BaseResponse<ArrayList<AdItem>> response);

    void showEmpty();

    void showLoading();

    void hideLoading();
}
