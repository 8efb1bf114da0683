/*
 * Shows a received voice or video call record. The description from MediaCallExtension goes into
 * textView, the message content into a second text view, and an icon chosen by call type into
 * mediaView. Both a tap and a long press on the content layout are forwarded, as
 * ACTION_CLICK_MEDIA_CALL and ACTION_LONG_CLICK_CONTENT.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.model.mediacall.IMMediaCallType;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MediaCallExtension;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;

public class ReceivedMediaCallViewHolder extends BaseRecvViewHolder {

    public TextView textView;
    public TextView textAdapterView;
    public ImageView mediaView;
    /**
     * Never set to true in this class, so bind takes the branch that leaves out the room id.
     */
    private boolean showRoom = false;

    public ReceivedMediaCallViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);

        textView = recvContentLayout.findViewById(IdRes.im_msg_text);
        textAdapterView = recvContentLayout.findViewById(IdRes.im_msg_text_adapter);
        mediaView = recvContentLayout.findViewById(IdRes.ims_msg_media);
    }

    @Override
    public void bindStatus(ChatMessage message) {
        // Unlike the other received holders here, this one keeps the base status binding.
        super.bindStatus(message);

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_media_call_recv;
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        super.bind(message, position, targetUser);
        if (message.extensionData instanceof MediaCallExtension) {
            MediaCallExtension extension = (MediaCallExtension) message.extensionData;
            if (showRoom) {
                textView.setText(extension.desc + " room:" + extension.roomId);
            } else {
                textView.setText(extension.desc);
                // The format string adds one trailing space after the content.
                textAdapterView.setText(String.format("%s ", message.content));
            }
            IMMediaCallType type = extension.type;
            // Only VOICE and VIDEO pick an icon. Any other type leaves mediaView as it was.
            if (type == IMMediaCallType.VOICE) {
                mediaView.setImageResource(DrawableRes.im_msg_voice_call_recv);
            } else if (type == IMMediaCallType.VIDEO) {
                mediaView.setImageResource(DrawableRes.im_msg_video_call_recv);
            }
        }
        bindClick(recvContentLayout, "ACTION_CLICK_MEDIA_CALL", message, position);
        bindLongClick(recvContentLayout, "ACTION_LONG_CLICK_CONTENT", message, position);
    }
}
