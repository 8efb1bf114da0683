/*
 * Callback for a tapped live-room gift, giving page, view, action, gift and index.
 */
package com.cloud.im.ui.widget.liveinput;

import android.view.View;

import com.cloud.im.http.model.IMLiveGiftBean;

/**
 * 直播间礼物的点击
 */
public interface GiftSelectListener {
    void onItemAction(int page, View view, String action, IMLiveGiftBean data, int index);
}
