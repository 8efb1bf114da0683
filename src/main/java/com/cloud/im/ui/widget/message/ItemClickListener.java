/*
 * Callback through which message rows report an action, with its view, message and position.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;

import com.cloud.im.model.newmsg.ChatMessage;

public interface ItemClickListener {
  void onItemAction(View view, String action, ChatMessage message, int position);
}
