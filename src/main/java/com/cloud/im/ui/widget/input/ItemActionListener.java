/*
 * Receives an action taken on a chat message, along with the answer item involved.
 */
package com.cloud.im.ui.widget.input;

import com.cloud.im.model.newmsg.AnswerItem;
import com.cloud.im.model.newmsg.ChatMessage;

public interface ItemActionListener {

    public void onAction(ChatMessage msg, String action, AnswerItem answer);
}
