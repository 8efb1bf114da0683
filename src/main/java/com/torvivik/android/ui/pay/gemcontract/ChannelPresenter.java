/*
 * Presenter contract for a channel screen, driven by an integer channel type.
 */
package com.torvivik.android.ui.pay.gemcontract;

import com.torvivik.android.base.BasePresenter;

public interface ChannelPresenter extends BasePresenter<ChannelView> {
    void setChannel(int type);
}
