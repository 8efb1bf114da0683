package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.NearbyUser;

import java.util.ArrayList;

/**
 * View side of RegionPresenter; the first page and further pages arrive as lists of NearbyUser.
 */
public interface RegionView extends BaseView {

    void showList(BaseResponse<ArrayList<NearbyUser>> response);

    void appendList(BaseResponse<ArrayList<NearbyUser>> response);

    void showError();

    /**
     * A null list response; the nearby lists have no empty state of their own.
     */
    default void showEmpty() {
    }

    void showLoading();

    void hideLoading();
}
