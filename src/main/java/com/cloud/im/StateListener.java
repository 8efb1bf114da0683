/*
 * Receives each login state change as an integer state code.
 */
package com.cloud.im;

/**
 * 登录状态监听
 */
public interface StateListener {
    void onStateChanged(int state);
}
