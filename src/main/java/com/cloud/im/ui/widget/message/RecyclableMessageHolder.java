package com.cloud.im.ui.widget.message;

/**
 * 被回收时要释放资源 (动画) 的消息项
 */
public interface RecyclableMessageHolder {
    void onRecycled();
}
