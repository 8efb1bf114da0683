/*
 * Gift panel events: view clicks, closing, and a chosen gift with its page and count.
 */
package com.cloud.im.ui.widget.input;

import android.view.View;

import com.cloud.im.http.model.IMGiftBean;

public interface GiftPanelCallback {

    public void onViewClicked(View v);

    public void onClose();

    public void onGiftSelected(int page, IMGiftBean gift, int count);
}
