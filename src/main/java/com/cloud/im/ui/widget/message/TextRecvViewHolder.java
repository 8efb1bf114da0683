/*
 * Binds a received text message. The content goes into two views, the second with a trailing space
 * from "%s ". "hi" becomes "hi ", and a null content becomes "null ".
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class TextRecvViewHolder extends BaseRecvViewHolder{
    public TextView text;
    public TextView adapterText;

    public TextRecvViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        text = recvContentLayout.findViewById(IdRes.im_msg_text);
        adapterText = recvContentLayout.findViewById(IdRes.im_msg_text_adapter);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        super.bind(chatMessage, position, senderProfile);
        text.setText(chatMessage.content);
        adapterText.setText(String.format("%s ", chatMessage.content));
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_text_recv;
    }

    /**
     * Does nothing, so status updates leave the row unchanged.
     */
    @Override
    public void bindStatus(ChatMessage message) {
    }
}
