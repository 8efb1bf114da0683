package com.cloud.im.socket.client;

import com.cloud.im.ChatListener;
import com.cloud.im.IMLiveMessageListener;
import com.cloud.im.model.live.LiveMessage;

import javax.validation.constraints.NotNull;

/**
 * 监听器注册接口
 * 包括添加、移除消息监听器功能
 */
public interface ListenerRegistry {
    // 添加 IM 消息监听器
    void addListener(ChatListener listener);

    // 添加直播消息监听器
    void addListener(IMLiveMessageListener listener);

    // 添加直播消息
    void dispatchLiveMessage(@NotNull LiveMessage message);

    // 移除 IM 消息监听器
    void removeListener(ChatListener listener);

    // 移除直播消息监听器
    void removeListener(IMLiveMessageListener listener);

    // userId: 用户ID
    void notifyProfileChanged(long userId);
}
