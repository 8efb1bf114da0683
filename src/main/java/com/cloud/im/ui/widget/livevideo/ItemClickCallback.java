/*
 * Receives a row tap with the tapped view, its action string, the message and the row position.
 */
package com.cloud.im.ui.widget.livevideo;

import android.view.View;

import com.cloud.im.model.newmsg.ChatMessage;

public interface ItemClickCallback {
    void onItemAction(View v, String action, ChatMessage message, int position);
}
