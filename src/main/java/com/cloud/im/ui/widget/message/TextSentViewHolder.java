/*
 * Binds a sent text message. After SentMessageHolder's bind it writes the content into the text
 * view. bindStatus is not overridden, so the base class shows the send status.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class TextSentViewHolder extends SentMessageHolder{
    public TextView text;

    public TextSentViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        text = sentContentLayout.findViewById(IdRes.im_msg_text);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        super.bind(chatMessage, position, senderProfile);
        text.setText(chatMessage.content);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_text_sent;
    }
}
