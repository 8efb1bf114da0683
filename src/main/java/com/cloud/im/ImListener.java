package com.cloud.im;

/**
 * 直播间事件监听的登记标记 (IMManager.addEventListener)
 */
public interface ImListener {
}
