/*
 * Receives chat traffic in two forms: a list of new messages per call, and a status change for one
 * message id with a notify flag.
 */
package com.cloud.im;

import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;

import java.util.List;

/**
 * 批量消息监听: 新消息和消息状态变化
 */
public interface BatchMessageListener {
    void onMessagesReceived(List<ChatMessage> messages);
    void onMessageStatusChanged(String msgId, ChatStatus status, boolean notify);
}
