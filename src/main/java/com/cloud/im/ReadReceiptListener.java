/*
 * Receives the read receipt for a message id and its read time.
 */
package com.cloud.im;

/**
 * 已读回执监听
 */
public interface ReadReceiptListener {
    void onReadReceipt(String msgId, long readAt);
}
