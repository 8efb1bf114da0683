/*
 * Single callback that receives the changed conversation item.
 */
package com.cloud.im;

import com.cloud.im.model.newmsg.ConversationItem;

/**
 * 会话变化监听
 */
public interface ConversationListener {
    void onConversationChanged(ConversationItem conversation);
}
