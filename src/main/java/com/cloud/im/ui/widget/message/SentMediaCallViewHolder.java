/*
 * Shows a call record this side sent. The description from MediaCallExtension goes into textView,
 * and mediaView gets the sent-style voice or video icon. Unlike the received variant there is no
 * second text view. The room id would be appended only if showRoom were true, which this class
 * never sets.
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

public class SentMediaCallViewHolder extends SentMessageHolder {

    public TextView textView;
    public ImageView mediaView;
    private boolean showRoom = false;

    public SentMediaCallViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);

        textView = sentContentLayout.findViewById(IdRes.im_msg_text);
        mediaView = sentContentLayout.findViewById(IdRes.ims_msg_media);
    }

    /**
     * Empty and without a super call, so SentMessageHolder's status binding is skipped for call
     * rows.
     */
    @Override
    public void bindStatus(ChatMessage message) {

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_media_call_sent;
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        super.bind(message, position, targetUser);
        if (message.extensionData instanceof MediaCallExtension) {
            MediaCallExtension extension = (MediaCallExtension) message.extensionData;
            // Always false here, so the description is shown alone.
            if (showRoom) {
                textView.setText(extension.desc + " room:" + extension.roomId);
            } else {
                textView.setText(extension.desc);
            }
            IMMediaCallType type = extension.type;
            // Types other than VOICE and VIDEO leave the icon unchanged.
            if (type == IMMediaCallType.VOICE) {
                mediaView.setImageResource(DrawableRes.im_msg_voice_call_sent);
            } else if (type == IMMediaCallType.VIDEO) {
                mediaView.setImageResource(DrawableRes.im_msg_video_call_sent);
            }
        }
        // The click is bound even when extensionData is not a MediaCallExtension.
        bindClick(sentContentLayout, "ACTION_CLICK_MEDIA_CALL", message, position);
        // Both click and long click are bound on sentContentLayout.
        bindLongClick(sentContentLayout, "ACTION_LONG_CLICK_CONTENT", message, position);
    }
}
