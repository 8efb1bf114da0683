/*
 * Shows an outgoing voice message and uploads its audio while the message is still sending. bind
 * reads a MsgVoiceEntity, shows the duration and sizes the bubble by it, or hides the content when
 * there is no local file or no positive duration. For a SENDING message, uploadVoiceIfNeeded sends
 * the local file through IMFileService, stores the returned path in fId and hands the message to
 * IMManager.sendMessage; upload failures or an empty result go to GiftManager.onSendFailed.
 * Whether an upload is in progress is tracked by msgId in IMFileService.getInstance().
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cloud.im.IMManager;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMFileBean;
import com.cloud.im.http.service.IMFileService;
import com.cloud.im.live.GiftManager;
import com.cloud.im.model.message.ChatStatus;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgVoiceEntity;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.utils.ScreenUtils;

import java.util.Locale;

public class SentVoiceMessageHolder extends SentMessageHolder {
    public ViewGroup voiceLayout;
    public ImageView voiceIcon;
    public TextView voiceLength;

    public SentVoiceMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        voiceLayout = sentContentLayout.findViewById(IdRes.im_msg_voice_layout);
        voiceIcon = sentContentLayout.findViewById(IdRes.im_msg_voice_iv);
        voiceLength = sentContentLayout.findViewById(IdRes.im_msg_voice_length);
    }

    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
        if(message.extensionData instanceof MsgVoiceEntity){
            MsgVoiceEntity entity = (MsgVoiceEntity) message.extensionData;
            int length = entity.duration;
            if(ListUtils.isNotEmpty(entity.localPath) && length>0){
                // contentLayout is set visible again here because a recycled holder may have
                // hidden it for an earlier message.
                contentLayout.setVisibility(View.VISIBLE);
                // Seconds followed by a double quote, e.g. a duration of 15 shows as 15".
                voiceLength.setText(String.format(Locale.ENGLISH,"%d\"", length));
                // bubble width grows with the duration, capped at 60 seconds
                float width = (length>60?60:length)/60.0F*160.0F+80.0F;
                // For 15 s the width is 15 / 60 × 160 + 80 = 120 dp; 90 s is capped to 60 and
                // gives 240 dp, and 1 s gives about 82.7 dp.
                voiceLayout.getLayoutParams().width = (int) ScreenUtils.dpToPx(width);
            }else{
                // Hides the whole message content, not just the voice bubble, when the file path
                // is empty or the duration is 0 or less.
                contentLayout.setVisibility(View.GONE);
            }
            // Binding repeats on every scroll, so avoiding a second upload depends on the
            // in-progress check in uploadVoiceIfNeeded.
            if(message.status == ChatStatus.SENDING){
                uploadVoiceIfNeeded(message,position);
            }
        }
        // Bound outside the payload check, so the voice click is registered for every message this
        // holder shows.
        bindClick(sentContentLayout, "ACTION_CLICK_VOICE", message, position);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_voice_sent;
    }


    @Override
    public void bindStatus(ChatMessage message) {
        // Only the inherited mapping from status to the status views; nothing voice-specific.
        super.bindStatus(message);
    }


    /**
     * Uploads the local file, stores the returned path in fId, then sends the message. The msgId
     * is registered before the request and removed in both callbacks, and a set fId skips the
     * upload, so repeated binds start only one upload per message.
     */
    private void uploadVoiceIfNeeded(final ChatMessage message, final int position){
        // Rechecked although the caller has already checked it, so the cast below holds wherever
        // the method is called from.
        if(message.extensionData instanceof MsgVoiceEntity){
            final MsgVoiceEntity msgEntity = (MsgVoiceEntity) message.extensionData;
            if (ListUtils.isNotEmpty(msgEntity.fId) || IMFileService.getInstance().isUploading(message.msgId)) {
                return;
            }
            IMFileService.getInstance().addUpLoading(message.msgId);
            IMFileService.getInstance().uploadVoice(msgEntity.localPath, new IMHttpCallback<IMFileBean>() {
                @Override
                public void onFailed(int errorCode, String errMsg, String detail) {
                    IMFileService.getInstance().removeUpLoading(message.msgId);
                    // The in-progress mark is cleared on failure, so if the message is still
                    // SENDING on a later bind, a new upload starts.
                    GiftManager.getInstance().onSendFailed(message);
                }

                @Override
                public void onSuccess(IMHttpEntity<IMFileBean> messageEntity) {
                    IMFileService.getInstance().removeUpLoading(message.msgId);
                    if (messageEntity.bean != null) {
                        // fId is set before sending, so the message carries the uploaded path and
                        // later binds return at the fId check.
                        msgEntity.fId = messageEntity.bean.getPath();
                        IMManager.getInstance().sendMessage(message, IMUser.fromNewMsg(message), true);
                    }else{
                        // A success response without a body is treated as a failed send.
                        GiftManager.getInstance().onSendFailed(message);
                    }
                }
            }, new IMProgressCallback() {
                @Override
                public void onProgress(final int current, final boolean finish) {
                }
            });
        }
    }
}
