package com.torvivik.android.ui.s.a;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.model.response.PayUrlResponse;

/**
 * Display callbacks for clearing input, progress, closing, and BaseResponse-wrapped payment URL,
 * channel and text results.
 */
public interface VipPaymentView extends BaseView{
    void clearInput();
    void showProgress();
    void finishView();
    void showPagedData(BaseResponse<PayUrlResponse> payUrlBeanResponse);
    void hideProgress();
    void showItems(BaseResponse<ChannelList> channelList);
    void showText(BaseResponse<String> baseResponse);
}
