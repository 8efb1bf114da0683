/*
 * Receives the id of each message recalled by its sender.
 */
package com.cloud.im;

/**
 * 消息撤回监听
 */
public interface RecallListener {
    void onRecalled(String msgId);
}
