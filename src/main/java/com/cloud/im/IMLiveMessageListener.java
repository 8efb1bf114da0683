/*
 * Callback that receives each live room message LiveDispatcher posts to the main handler.
 */
package com.cloud.im;

import com.cloud.im.model.live.LiveMessage;

/**
 * 直播间消息监听
 */
public interface IMLiveMessageListener {
    void onNewMessage(LiveMessage message);
}
