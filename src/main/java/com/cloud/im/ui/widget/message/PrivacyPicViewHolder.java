/*
 * Shows a privacy-picture notice row using only the base holder's frame. BaseMessageViewHolder
 * inflates its whole content layout, and bind adds nothing beyond the base timestamp, margin and
 * whole-row click.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class PrivacyPicViewHolder extends BaseMessageViewHolder {
    public TextView tipsText;
    public PrivacyPicViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        tipsText = contentLayout.findViewById(IdRes.im_msg_tips);
    }

    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
    }

    @Override
    protected int getInnerLayoutId() {
        // Only BaseRecvViewHolder inflates an inner layout, so this value is not read for a holder
        // that extends BaseMessageViewHolder directly.
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_view_privacy_pic;
    }
}
