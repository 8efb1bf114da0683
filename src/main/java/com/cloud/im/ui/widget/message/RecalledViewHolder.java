/*
 * Binds a recalled message. It extends BaseMessageViewHolder directly, not the sent or received
 * base. It gets its whole content from the recalled layout, and its text from
 * ConfigUtils.getRecalledText using the message type and the message.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.config.ConfigUtils;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class RecalledViewHolder extends BaseMessageViewHolder{
    public TextView recalledText;

    public RecalledViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        recalledText = contentLayout.findViewById(IdRes.im_msg_recalled);
    }

    @Override
    public void bind(ChatMessage msg, int position, IMUser senderProfile) {
        super.bind(msg, position, senderProfile);
        recalledText.setText(ConfigUtils.getRecalledText(msg.msgType, msg));
    }

    @Override
    protected int getInnerLayoutId() {
        // Returns 0 because this row takes all its content from getContentLayoutId.
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_recalled;
    }
}
