package com.cloud.im.ui.widget.livemsg;

import android.view.View;

import com.cloud.im.model.live.LiveMessage;

/**
 * 直播间消息的长按
 */
public interface ItemLongClickCallback {
    void onItemLongClick(View view, String action, LiveMessage message, int position);
}
