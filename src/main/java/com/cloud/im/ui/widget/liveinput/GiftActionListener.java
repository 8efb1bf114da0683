package com.cloud.im.ui.widget.liveinput;

import android.view.View;

import com.cloud.im.http.model.IMLiveGiftBean;
import com.cloud.im.model.live.LiveMember;

import java.util.List;

/**
 * Reports recharge clicks and the gift chosen with members and count.
 */
public interface GiftActionListener {

    public void onRechargeClick(View view);

    public void onGiftSelected(int page, IMLiveGiftBean gift, List<LiveMember> members, int giftNumber);

}
