/*
 * Callback for a tap on a gift in a gift panel, giving mode, view, action, gift and position.
 */
package com.cloud.im.ui.widget.input;

import android.view.View;

import com.cloud.im.http.model.IMGiftBean;

/**
 * 礼物面板中礼物的点击 (mode: 选择方式或页码)
 */
public interface GiftItemClickListener {
    void onItemClick(int mode, View view, String action, IMGiftBean gift, int position);
}
