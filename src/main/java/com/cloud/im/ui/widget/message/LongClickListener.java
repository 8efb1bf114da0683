package com.cloud.im.ui.widget.message;

import android.view.View;

import com.cloud.im.model.newmsg.ChatMessage;

/**
 * 会话消息的长按
 */
public interface LongClickListener {
    void onItemAction(View view, String action, ChatMessage message, int position);
}
