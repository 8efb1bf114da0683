/*
 * Event carrying the id of a conversation whose list row should be refreshed.
 */
package com.torvivik.android.ui.message;

public class ConversationEvent {
    public ConversationEvent(long conversationId) {
        this.conversationId = conversationId;
    }

    public long conversationId;
}
