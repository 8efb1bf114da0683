/*
 * One conversation-list row: the peer, the last message preview and its type, time, unread count
 * and pinned flag.
 */
package com.cloud.im.model.newmsg;

import com.cloud.im.model.message.ChatType;

import java.io.Serializable;

/**
 * 会话列表的一项 (id 与 userId 都是对方用户ID)
 */
public class ConversationItem implements Serializable {
    public long id;
    public long userId;
    public String name;
    public String avatar;
    public String content;
    public ChatType msgType;
    public long timestamp;
    public int unreadCount;
    public boolean isTop;
}
