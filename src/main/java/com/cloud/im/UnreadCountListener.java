/*
 * Receives the new total unread count each time it changes.
 */
package com.cloud.im;

/**
 * 未读消息数监听
 */
public interface UnreadCountListener {
    void onUnreadCountChanged(int count);
}
