/*
 * Callback contract for complete or partial byte results, plus pending and cancelled queries keyed
 * by a code.
 */
package com.cloud.im.socket.client;

/**
 * 数据回调接口
 */
public interface DataCallback<T> {
    // 完整结果回调
    void onResult(int code, String message, byte[] result);

    // 部分结果回调
    void onPartialResult(int code, byte[] partialResult);

    boolean isPending(int code);

    boolean isCancelled(int code);
}
