/*
 * Shows a message type the app cannot display as a fixed notice with a tappable span. Tapping that
 * span sends ACTION_CLICK_UPDATE to the adapter's item-click listener together with the message
 * and position.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.res.text.MessageTextUtils;
import com.cloud.im.user.IMUser;

public class UnknownMessageViewHolder extends BaseMessageViewHolder {
    public TextView unknownText;

    public UnknownMessageViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        unknownText = contentLayout.findViewById(IdRes.im_msg_unknown);
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser user) {
        super.bind(message, position, user);
        // MessageTextUtils builds the text from two string resources and a colour, and attaches
        // the span listener to unknownText. The text is rebuilt on each bind, so the listener
        // always carries the message and position from the latest bind.
        unknownText.setText(MessageTextUtils.buildClickableText(itemView.getContext().getString(StringRes.unknow_message_to_update), itemView.getContext().getString(StringRes.unknow_message_to_update_color), 0xFF8C64FF, new MessageTextUtils.SpanClickListener() {
            @Override
            public void onSpanClick(String extra) {
                if (adapter.getItemClickListener() != null) {
                    adapter.getItemClickListener().onItemAction(unknownText, "ACTION_CLICK_UPDATE", message, position);
                }
            }
        }, unknownText));
    }

    @Override
    protected int getInnerLayoutId() {
        // Returned only to satisfy the abstract getter; nothing inflates an inner layout for this
        // holder.
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_unknown;
    }
}
