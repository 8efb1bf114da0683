package com.cloud.im;

/**
 * 未读消息数监听 (与 UnreadCountListener 同一接口)
 */
public interface OnUnreadCountListener extends UnreadCountListener {
}
