/*
 * Notified when the other side of a conversation is typing.
 */
package com.cloud.im;

/**
 * 会话事件监听 (对方正在输入)
 */
public interface MessageEventListener {
    void onUserActivity();
}
