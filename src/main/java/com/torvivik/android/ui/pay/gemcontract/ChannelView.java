/*
 * View contract a channel presenter drives: loading, empty and retry states, plus delivery of the
 * server's channel list response.
 */
package com.torvivik.android.ui.pay.gemcontract;

import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.base.BaseView;

public interface ChannelView extends BaseView {

    void hideLoading();

    void showLoading();

    void showEmpty();

    void showRetry();


    void showPayChannels(BaseResponse<ChannelList> payChannelResponse);
}
