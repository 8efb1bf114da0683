/*
 * Applies a page of loaded messages to the list on the main thread after LoadMessagesTask has read
 * it in the background. A zero timestamp marks a first load, which replaces the rows and sets up
 * the input view. Any other timestamp puts the page above the existing rows. In both cases it then
 * clears the flag that keeps the scroll listener from starting another load.
 */
package com.cloud.im.ui.widget.message;

import com.cloud.im.model.message.ChatDirection;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.ui.widget.input.IMInputView;
import com.cloud.im.util.ListUtils;

import java.util.List;

class ApplyMessagesTask implements Runnable {

  final List messages;
  final LoadMessagesTask loadTask;

  ApplyMessagesTask(LoadMessagesTask loadTask, List messages) {
    this.loadTask = loadTask;
    this.messages = messages;
  }

  @Override
  public void run() {
    loadTask.outer.adapter.setProgressVisible(false);
    if (loadTask.timestamp == 0) {
      loadTask.outer.adapter.setMessages(messages);
      if (!loadTask.outer.showQuestionIfNeeded(messages)) {
        loadTask.outer.scrollToBottom();
        if (loadTask.vip) {
          // set the input type
          loadTask.outer.inputView.setInputType(IMInputView.IMInputType.COMMON);
        } else if (ListUtils.isNotEmpty(messages)) {
          // check the last message
          final ChatMessage message = (ChatMessage) messages.get(messages.size()-1);
          loadTask.outer.inputView.setBlock(message.direction);
        } else {
          loadTask.outer.inputView.setBlock(ChatDirection.RECV);
        }
      }
    } else {
      loadTask.outer.adapter.addHistoryMessages(messages);
    }
    loadTask.outer.loadingHistory = false;
    // A page of fewer than 20 messages, including an empty one, sets noMoreHistory, so the scroll
    // listener stops asking for older pages.
    if (messages.size() < 20) {
      loadTask.outer.noMoreHistory = true;
    }
  }
}
