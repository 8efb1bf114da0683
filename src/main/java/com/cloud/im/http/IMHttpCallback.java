/*
 * Receives a request's result entity on success, or a code, message and detail on failure.
 */
package com.cloud.im.http;

/**
 * HTTP请求回调
 */
public interface IMHttpCallback<T> {
    void onSuccess(IMHttpEntity<T> entity);

    void onFailed(int code, String msg, String detail);
}
