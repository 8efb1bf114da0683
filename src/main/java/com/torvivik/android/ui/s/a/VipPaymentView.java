package com.torvivik.android.ui.s.a;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.model.response.PayUrlResponse;

/**
 * Display callbacks for the loading dialog, progress, closing, and BaseResponse-wrapped payment
 * URL, channel and exchange results.
 */
public interface VipPaymentView extends BaseView{
    void dismissLoading();
    void showProgress();
    void finishView();
    void openPayment(BaseResponse<PayUrlResponse> payUrlBeanResponse);
    void hideProgress();
    void showPayChannels(BaseResponse<ChannelList> channelList);
    void showExchangeResult(BaseResponse<String> baseResponse);
}
