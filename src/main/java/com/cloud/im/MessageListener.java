/*
 * Receives each new chat message one at a time.
 */
package com.cloud.im;

import com.cloud.im.model.newmsg.ChatMessage;

/**
 * 单条新消息监听
 */
public interface MessageListener {
    void onMessage(ChatMessage message);
}
