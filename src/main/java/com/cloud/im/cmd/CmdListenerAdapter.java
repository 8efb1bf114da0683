/*
 * Abstract adapter that gives empty bodies for the command and gift callbacks. onVideoPreload
 * keeps CmdListener's empty default, so a subclass overrides only what it uses.
 */
package com.cloud.im.cmd;

import com.cloud.im.model.message.CmdType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;

/**
 * CmdListener 的空实现, 只覆盖需要的方法
 */
public abstract class CmdListenerAdapter implements CmdListener {

    @Override
    public void onCommand(CmdType cmdType, Object data) {
    }

    @Override
    public void onGiftReceived(ChatMessage message, MsgGiftEntity gift) {
    }
}
