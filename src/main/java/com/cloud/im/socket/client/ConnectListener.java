/*
 * Callback contract for connection outcomes: success, failure with a message, connected.
 */
package com.cloud.im.socket.client;

/**
 * 连接监听接口
 * 用于处理连接状态变化的回调
 */
public interface ConnectListener {
    void onSuccess();
    void onFailure(String errorMessage);
    void onConnected();
}
