/*
 * Command listener that also receives gift messages together with their gift payload.
 */
package com.cloud.im.cmd;

import com.cloud.im.CommandListener;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.model.newmsg.VideoPreloadMessage;

/**
 * 服务端命令和收到的礼物
 */
public interface CmdListener extends CommandListener {

    void onGiftReceived(ChatMessage message, MsgGiftEntity gift);

    /**
     * The default body ignores preload messages, so implementers need not handle them.
     */
    default void onVideoPreload(VideoPreloadMessage message) {
    }
}
