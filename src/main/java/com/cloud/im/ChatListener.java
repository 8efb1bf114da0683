/*
 * Two callbacks without arguments, one for each change in connection state.
 */
package com.cloud.im;

/**
 * 连接状态监听
 */
public interface ChatListener {
    void onConnected();
    void onDisconnected();
}
