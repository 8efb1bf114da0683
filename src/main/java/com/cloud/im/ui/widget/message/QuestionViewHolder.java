/*
 * Binds a received question message. After the base bind it puts the QuestionExtension text into
 * the text view. With any other extension, or none, the view keeps its previous text.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.QuestionExtension;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class QuestionViewHolder extends BaseRecvViewHolder{
    public TextView text;

    public QuestionViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        text = recvContentLayout.findViewById(IdRes.im_msg_text);
    }

    @Override
    public void bind(ChatMessage chatMessage, int position, IMUser senderProfile) {
        super.bind(chatMessage, position, senderProfile);
        if(chatMessage.extensionData instanceof QuestionExtension){
            QuestionExtension questionExtension = (QuestionExtension) chatMessage.extensionData;
            text.setText(questionExtension.text);
        }
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_question;
    }

    /**
     * Does nothing, so status updates leave the row unchanged.
     */
    @Override
    public void bindStatus(ChatMessage chatMessage) {

    }
}
