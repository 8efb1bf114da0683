/*
 * Shows a received notice of how often the user's profile was viewed by formatting the daily count
 * from a MsgProfileEntity into a string resource. A tap on the bubble reports
 * ACTION_CLICK_VIEW_PROFILE instead of the generic item click.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.IMSApplication;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.MsgProfileEntity;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.user.IMUser;

public class ViewProfileViewHolder extends BaseRecvViewHolder {
    public TextView viewCountText;

    public ViewProfileViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        viewCountText = recvContentLayout.findViewById(IdRes.im_msg_text);
    }

    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
        ExtensionData extensionData = message.extensionData;
        if (extensionData instanceof MsgProfileEntity) {
            MsgProfileEntity msgProfileEntity = (MsgProfileEntity) extensionData;
            // String.format puts dailyViewCount into the desc_view_profile pattern using the
            // default locale; when the extension data is another type, the text keeps its previous
            // content.
            viewCountText.setText(String.format(IMSApplication.getInstance().getString(StringRes.desc_view_profile), msgProfileEntity.dailyViewCount));
        }
        bindClick(recvContentLayout, "ACTION_CLICK_VIEW_PROFILE", message, position);
    }

    /**
     * Left empty, so no unread indicator is toggled for this row.
     */
    @Override
    public void bindStatus(ChatMessage message) {

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_view_profile;
    }
}
