package com.cloud.im.socket.client;

import com.cloud.im.proto.PbFrame;

/**
 * 请求跟踪接口
 * 用于跟踪和管理请求
 */
public interface RequestTracker {
    /**
     * 处理响应
     * 参数:
     * response: 响应消息
     * uid: 唯一标识
     */
    void handleResponse(PbFrame.Frame response, String uid);

    /**
     * 移除请求
     * 参数:
     * uid: 唯一标识
     */
    void remove(String uid);

    /**
     * 清空所有请求
     */
    void clear();
}
