/*
 * Callbacks from the lucky panel presenter: showPanelInfo gets the loaded panel, showReward the
 * server's draw, and showEmpty follows a failed load, a failed draw or no network.
 */
package com.torvivik.android.ui.adsgetcoin.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.NineLuckyPanelInfo;
import com.torvivik.android.model.response.NineLuckyPanelReward;

public interface NineLuckyPanelView extends BaseView {
    void showPanelInfo(BaseResponse<NineLuckyPanelInfo> response);

    void showReward(BaseResponse<NineLuckyPanelReward> response);

    void showLoading();

    void hideLoading();

    void showEmpty();
}
