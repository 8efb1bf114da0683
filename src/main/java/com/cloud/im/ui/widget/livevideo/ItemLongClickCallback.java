package com.cloud.im.ui.widget.livevideo;

import android.view.View;

import com.cloud.im.model.newmsg.ChatMessage;

/**
 * 视频通话中消息的长按
 */
public interface ItemLongClickCallback {
    void onItemLongAction(View view, String action, ChatMessage message, int position);
}
