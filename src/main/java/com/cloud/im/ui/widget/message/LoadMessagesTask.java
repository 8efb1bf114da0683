/*
 * Reads a page of one conversation's messages from MessageCacheManager on a background thread and
 * posts the result to the main thread as an ApplyMessagesTask. A zero timestamp marks the first
 * load, which also refreshes the conversation's summary from the list's last message.
 */
package com.cloud.im.ui.widget.message;

import com.cloud.im.IMManager;
import com.cloud.im.IMSApplication;
import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.util.ListUtils;

import java.util.List;

class LoadMessagesTask implements Runnable {

  final long timestamp;
  final boolean vip; final IMMessageList outer;

  LoadMessagesTask(IMMessageList outer, long timestamp, boolean vip) {
    this.outer = outer;
    this.timestamp = timestamp;
    this.vip = vip;
  }

  @Override
  public void run() {
    final List<ChatMessage> messageList = MessageCacheManager.getInstance().getMessages(outer.conversationId, timestamp);
    // Cached messages still marked SENDING are shown as failed. The change is made on the list's
    // objects before they are handed to the main thread.
    for (ChatMessage message : messageList) {
      if (message.status == ChatStatus.SENDING) {
        message.status = ChatStatus.SEND_FAIL;
      }
    }
    // update the last message in conversation
    if (timestamp == 0 && ListUtils.isNotEmpty(messageList)) {
      // The list's last entry feeds the conversation summary; if the conversion returns null, the
      // summary is left unchanged.
      final ConversationItem conversationItem = ChatSettings.getInstance().toConversationItem(messageList.get(messageList.size()-1));
      if (conversationItem != null) {
        IMManager.getInstance().getConversationManager().update(conversationItem);
      }
    }
    IMSApplication.getInstance().getMainHandler().post(new ApplyMessagesTask(this, messageList));
  }
}
