/*
 * In-memory message store with two views of the same objects: a list for each conversation, kept
 * in ascending timestamp order, and an index by id. updateMessage is the only method that adds to
 * these, and it keeps the order by where it inserts. The readers rely on that order both for
 * paging and for treating the last element as the newest. The mark methods change stored messages
 * in place through the index. Every public method is synchronized because both maps are plain
 * HashMaps.
 */
package com.cloud.im.data.cache;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgPictureEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话消息的缓存: 每个会话按时间先后保存消息, 按页 (每页20条) 读取
 */
public class MessageCacheManager {

    public static final int PAGE_SIZE = 20;

    private static final MessageCacheManager INSTANCE = new MessageCacheManager();

    /** 会话ID -> 按时间先后排列的消息 */
    private final Map<Long, List<ChatMessage>> conversations = new HashMap<>();
    /** 消息ID -> 消息 */
    private final Map<String, ChatMessage> byId = new HashMap<>();

    public static MessageCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * 早于 beforeTs 的最近一页消息 (beforeTs 为 0 时是最新一页), 按时间先后排列
     */
    public synchronized List<ChatMessage> getMessages(long convId, long beforeTs) {
        List<ChatMessage> all = conversations.get(convId);
        List<ChatMessage> page = new ArrayList<>();
        if (all == null) {
            return page;
        }
        // end is the exclusive bound of the messages older than beforeTs, and the linear scan
        // relies on the list being ascending. For example, with 50 messages of which 25 are older:
        // end is 25 and the page holds indices 5 to 24. With beforeTs 0 it holds indices 30 to 49.
        int end = all.size();
        if (beforeTs > 0) {
            end = 0;
            while (end < all.size() && all.get(end).timestamp < beforeTs) {
                end++;
            }
        }
        // Copying the subList view keeps the returned page separate from later inserts into the
        // cached list.
        page.addAll(all.subList(Math.max(0, end - PAGE_SIZE), end));
        return page;
    }

    /**
     * 会话的最新一条消息
     */
    public synchronized ChatMessage getMessage(long convId) {
        List<ChatMessage> all = conversations.get(convId);
        return all == null || all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * 会话中指定方向和类型的最新一条消息
     */
    public synchronized ChatMessage getLatestMessage(long convId, ChatDirection direction, ChatType type) {
        List<ChatMessage> all = conversations.get(convId);
        if (all != null) {
            // Scanning back from the end returns the newest match first.
            for (int i = all.size() - 1; i >= 0; i--) {
                ChatMessage message = all.get(i);
                if (message.direction == direction && message.msgType == type) {
                    return message;
                }
            }
        }
        return null;
    }

    public synchronized ChatMessage getMessageById(String msgId) {
        return msgId == null ? null : byId.get(msgId);
    }

    /**
     * 会话中的所有图片, 按时间先后
     */
    public synchronized List<MsgPictureEntity> getImageMessages(long convId) {
        List<MsgPictureEntity> images = new ArrayList<>();
        List<ChatMessage> all = conversations.get(convId);
        if (all != null) {
            for (ChatMessage message : all) {
                // Only IMAGE messages count, so private pictures, typed PRIVACY_PIC, are left out.
                if (message.msgType == ChatType.IMAGE && message.extensionData instanceof MsgPictureEntity) {
                    images.add((MsgPictureEntity) message.extensionData);
                }
            }
        }
        return images;
    }

    /**
     * 保存消息: 同一ID的消息被替换, 新消息按时间插入
     */
    public synchronized void updateMessage(ChatMessage message) {
        if (message == null || message.msgId == null) {
            return;
        }
        ChatMessage old = byId.put(message.msgId, message);
        List<ChatMessage> all = conversations.get(message.convId);
        if (all == null) {
            all = new ArrayList<>();
            conversations.put(message.convId, all);
        }
        // A message with a known id is replaced at its current index. It keeps its place even if
        // the new copy has a different timestamp.
        if (old != null) {
            int index = all.indexOf(old);
            if (index >= 0) {
                all.set(index, message);
                return;
            }
        }
        int index = all.size();
        // The loop walks back past every later message, and equal timestamps keep the order they
        // arrived in. For example, with 10, 20, 30 and a new 25, index goes from 3 to 2 and the
        // list becomes 10, 20, 25, 30.
        while (index > 0 && all.get(index - 1).timestamp > message.timestamp) {
            index--;
        }
        all.add(index, message);
    }

    /**
     * 更新消息状态; 消息不存在或状态会倒退 (已读后又收到送达) 时返回 false
     */
    public synchronized boolean updateStatus(String msgId, long readAt, ChatStatus status) {
        ChatMessage message = getMessageById(msgId);
        if (message == null) {
            return false;
        }
        // Only the step from READED back to UNREADED is refused. Any other change, including
        // setting the same status again, returns true.
        if (message.status == ChatStatus.RECV_READED && status == ChatStatus.RECV_UNREADED) {
            return false;
        }
        message.status = status;
        return true;
    }

    public synchronized void markRecalled(String msgId) {
        ChatMessage message = getMessageById(msgId);
        if (message != null) {
            // The message stays in both maps, and only its type and ttl change, so lists show it
            // as recalled in the same place.
            message.msgType = ChatType.RECALL;
            message.ttl = 0;
        }
    }

    public synchronized void markTypingDone(String msgId) {
        ChatMessage message = getMessageById(msgId);
        if (message != null) {
            message.typing = false;
            message.typingTime = 0;
        }
    }

    public synchronized void updateTranslated(ChatMessage message) {
        // message must be non-null. Only the translation state and text are copied onto the cached
        // object, and nothing happens when the id is not cached.
        ChatMessage cached = getMessageById(message.msgId);
        if (cached != null) {
            cached.tranlateState = message.tranlateState;
            cached.tranlatedContent = message.tranlatedContent;
        }
    }

    /**
     * 会话中收到的未读消息改为已读, 返回这些消息
     */
    public synchronized List<ChatMessage> markRead(long convId) {
        List<ChatMessage> read = new ArrayList<>();
        List<ChatMessage> all = conversations.get(convId);
        if (all != null) {
            for (ChatMessage message : all) {
                // Only received, unread messages change. Sent messages and ones already read are
                // skipped and do not appear in the returned list.
                if (message.direction == ChatDirection.RECV && message.status == ChatStatus.RECV_UNREADED) {
                    message.status = ChatStatus.RECV_READED;
                    read.add(message);
                }
            }
        }
        return read;
    }

    /**
     * 所有会话中最新消息的时间
     */
    public synchronized long getLastMessageTime() {
        long last = 0;
        for (List<ChatMessage> all : conversations.values()) {
            if (!all.isEmpty()) {
                // Each list's last element is its newest because the lists are ascending. The
                // result is 0 when nothing is cached.
                last = Math.max(last, all.get(all.size() - 1).timestamp);
            }
        }
        return last;
    }

    public synchronized void clear() {
        conversations.clear();
        byId.clear();
    }
}
