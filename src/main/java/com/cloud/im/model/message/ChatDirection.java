/*
 * Whether a chat message was sent or received; ChatMessage.fromPb derives it from the sender id.
 */
package com.cloud.im.model.message;

/**
 * 会话消息方向
 */
public enum ChatDirection {
    SEND, RECV
}
