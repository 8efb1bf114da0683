/*
 * Checks MessageCacheManager's store for conversation 7: paging from the newest message back,
 * refusing a status change from read to unread, and markRead returning only the messages it
 * changed. The cache is a shared singleton, so each test starts from clear().
 */
package com.cloud.im.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.message.ChatType;
import com.cloud.im.model.newmsg.ChatMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCacheManagerTest {

    private final MessageCacheManager cache = MessageCacheManager.getInstance();

    @Before
    public void setUp() {
        cache.clear();
    }

    /**
     * Builds a received text message in conversation 7, stores it through updateMessage, and
     * returns the same instance.
     */
    private ChatMessage message(String id, long timestamp, ChatStatus status) {
        ChatMessage message = new ChatMessage();
        message.msgId = id;
        message.convId = 7;
        message.timestamp = timestamp;
        message.msgType = ChatType.TEXT;
        message.direction = ChatDirection.RECV;
        message.status = status;
        cache.updateMessage(message);
        return message;
    }

    @Test
    public void pagesRunFromNewestBackInOrder() {
        // Messages are inserted newest first with timestamps 1000 to 25000, so the order must come
        // from the timestamps, not from insertion.
        for (int i = 25; i >= 1; i--) {
            message("m" + i, i * 1000L, ChatStatus.RECV_READED);
        }
        // Timestamp 0 asks for the newest page, sorted oldest first; with 25 messages and a page
        // of 20 it runs from m6 to m25.
        List<ChatMessage> newest = cache.getMessages(7, 0);
        assertEquals(MessageCacheManager.PAGE_SIZE, newest.size());
        assertEquals("m6", newest.get(0).msgId);
        assertEquals("m25", newest.get(newest.size() - 1).msgId);
        // Passing the oldest shown timestamp, 6000, returns the 5 older messages, m1 to m5.
        List<ChatMessage> older = cache.getMessages(7, newest.get(0).timestamp);
        assertEquals(5, older.size());
        assertEquals("m1", older.get(0).msgId);
        // getMessage gives the newest message of the conversation.
        assertEquals("m25", cache.getMessage(7).msgId);
    }

    @Test
    public void aLateDeliveryReceiptDoesNotUndoRead() {
        ChatMessage sent = message("s1", 1, ChatStatus.RECV_READED);
        // Moving a read message back to unread is refused: the call returns false and the status
        // stays read.
        assertFalse(cache.updateStatus("s1", 0, ChatStatus.RECV_UNREADED));
        assertEquals(ChatStatus.RECV_READED, sent.status);
    }

    @Test
    public void markReadReturnsOnlyUnreadReceivedMessages() {
        message("a", 1, ChatStatus.RECV_UNREADED);
        message("b", 2, ChatStatus.RECV_READED);
        // Only "a" was unread, so only it comes back, and the cache now holds it as read.
        List<ChatMessage> read = cache.markRead(7);
        assertEquals(1, read.size());
        assertEquals("a", read.get(0).msgId);
        assertEquals(ChatStatus.RECV_READED, cache.getMessageById("a").status);
    }
}
