/*
 * Delivery or read state of a chat message; fromPb sets SEND_SUCC or RECV_UNREADED.
 */
package com.cloud.im.model.message;

/**
 * 会话消息状态
 */
public enum ChatStatus {
    SENDING, SEND_FAIL, SEND_SUCC, RECV_UNREADED, RECV_READED
}
