/*
 * Callback contract reporting either an established connection or an error code with message.
 */
package com.cloud.im.socket.client;

/**
 * 连接回调接口
 * 包括连接成功和错误处理
 */
public interface ConnectionCallback {
    void onConnected();
    void onError(int code, String errorMessage);
}
