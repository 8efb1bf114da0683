/*
 * In-memory conversation list keyed by conversation id, with one ConversationItem per
 * conversation. onMessage rebuilds an item from each new message, keeps its unread count, pin
 * flag, name and avatar, and stores it. The read, pin and remove calls edit or drop the stored
 * items. A process-wide mute deadline turns the total unread count into 0 without touching the
 * count of any one conversation.
 */
package com.cloud.im.data.cache;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.user.IMUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话列表: 每个会话的最后一条消息、未读数和置顶
 */
public class ChatSettings {

    private static final ChatSettings INSTANCE = new ChatSettings();

    /**
     * The stored items are the same objects that getConversationList returns, so a change made
     * through a returned item shows in later reads.
     */
    private final Map<Long, ConversationItem> conversations = new ConcurrentHashMap<>();

    /** 消息提醒静音到此时间 (毫秒); 静音期间未读总数为 0 */
    private volatile long muteUntil;

    public static ChatSettings getInstance() {
        return INSTANCE;
    }

    /**
     * 消息所在的会话 (不存在时为 null)
     */
    public ConversationItem getConversation(ChatMessage message) {
        return message == null ? null : conversations.get(message.convId);
    }

    /**
     * 以消息为最后一条的会话项 (已有的未读数和置顶保留)
     */
    public ConversationItem toConversationItem(ChatMessage message) {
        if (message == null) {
            return null;
        }
        // The new item starts from the stored one, so a fresh message keeps the unread count and
        // pin flag. For example, a pinned item with 3 unread yields a new pinned item with 3
        // unread.
        ConversationItem old = conversations.get(message.convId);
        ConversationItem item = new ConversationItem();
        item.id = message.convId;
        item.userId = message.convId;
        if (old != null) {
            item.name = old.name;
            item.avatar = old.avatar;
            item.unreadCount = old.unreadCount;
            item.isTop = old.isTop;
        }
        item.content = message.content;
        item.msgType = message.msgType;
        item.timestamp = message.timestamp;
        return item;
    }

    /**
     * 一条新消息进入会话; unread 时未读数加一
     */
    public synchronized ConversationItem onMessage(ChatMessage message, IMUser user, boolean unread) {
        // message must not be null, because toConversationItem returns null for it and the steps
        // below use the item. synchronized makes reading the old count and the put a single step,
        // so two concurrent calls with unread set, starting from 2, give 4.
        ConversationItem item = toConversationItem(message);
        if (user != null) {
            // A user that is passed in overrides the copied name and avatar. With null, the
            // previous ones stay.
            item.name = user.getNickname();
            item.avatar = user.getAvatar();
        }
        if (unread) {
            item.unreadCount++;
        }
        conversations.put(item.id, item);
        return item;
    }

    public void update(ConversationItem item) {
        if (item != null) {
            conversations.put(item.id, item);
        }
    }

    public void markRead(long convId) {
        ConversationItem item = conversations.get(convId);
        if (item != null) {
            item.unreadCount = 0;
        }
    }

    /**
     * 消息提醒静音 duration 毫秒
     */
    public void applyDuration(long duration) {
        muteUntil = System.currentTimeMillis() + duration;
    }

    /**
     * 消息提醒一直静音
     */
    public void applyForever() {
        muteUntil = Long.MAX_VALUE;
    }

    public int getUnreadCount() {
        // While muted the total is 0 whatever the stored counts. For example, after
        // applyDuration(60_000) this returns 0 for a minute and then the full sum, which kept
        // growing meanwhile.
        if (System.currentTimeMillis() < muteUntil) {
            return 0;
        }
        int count = 0;
        for (ConversationItem item : conversations.values()) {
            count += item.unreadCount;
        }
        return count;
    }

    public int getUnreadCount(long convId) {
        // The count for a single conversation ignores the mute deadline.
        ConversationItem item = conversations.get(convId);
        return item == null ? 0 : item.unreadCount;
    }

    /**
     * 会话列表: 置顶在前, 其余按最后一条消息时间从新到旧; 只取早于 beforeTs 的 (0 为全部)
     */
    public List<ConversationItem> getConversationList(long beforeTs) {
        List<ConversationItem> list = new ArrayList<>();
        for (ConversationItem item : conversations.values()) {
            // Strict less-than leaves out an item whose timestamp equals beforeTs. Passing the
            // oldest timestamp of the previous page therefore fetches older items without
            // repeating that one.
            if (beforeTs <= 0 || item.timestamp < beforeTs) {
                list.add(item);
            }
        }
        // Pinned items come before unpinned ones whatever their time, and each group is newest
        // first. For example: pinned@100, unpinned@500, unpinned@200.
        list.sort((a, b) -> a.isTop != b.isTop ? (a.isTop ? -1 : 1) : Long.compare(b.timestamp, a.timestamp));
        return list;
    }

    public void setTop(long convId, boolean top) {
        ConversationItem item = conversations.get(convId);
        if (item != null) {
            item.isTop = top;
        }
    }

    public void remove(long convId) {
        conversations.remove(convId);
    }

    public void clear() {
        conversations.clear();
        // Setting the deadline to 0 lifts any mute, including the one set by applyForever.
        muteUntil = 0;
    }
}
