/*
 * Receives each call-signalling chat message together with its parsed signal type.
 */
package com.cloud.im;

import com.cloud.im.model.mediacall.IMMediaCallMsgType;
import com.cloud.im.model.newmsg.ChatMessage;

/**
 * 音视频通话信令监听
 */
public interface MediaCallListener {
    void onMediaCall(ChatMessage message, IMMediaCallMsgType msgType);
}
