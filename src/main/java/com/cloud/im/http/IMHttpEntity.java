/*
 * Wraps a request result in a public bean field, which can stay null.
 */
package com.cloud.im.http;

/**
 * HTTP请求结果
 */
public class IMHttpEntity<T> {
    public T bean;

    public IMHttpEntity() {
    }

    public IMHttpEntity(T bean) {
        this.bean = bean;
    }
}
