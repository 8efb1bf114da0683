/*
 * Displays a received voice message as a bubble whose width follows the clip length, and downloads
 * the audio file when no local copy exists yet. IMFileService keeps a loading set keyed by message
 * id, so repeated binds do not start duplicate requests. On success the local path is stored on
 * the entity, the row is refreshed and the message is saved to MessageCacheManager. Taps on the
 * bubble report ACTION_CLICK_VOICE.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.im.data.cache.MessageCacheManager;
import com.cloud.im.http.IMHttpCallback;
import com.cloud.im.http.IMHttpEntity;
import com.cloud.im.http.IMProgressCallback;
import com.cloud.im.http.model.IMFileBean;
import com.cloud.im.http.service.IMFileService;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.MsgVoiceEntity;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;
import com.cloud.im.utils.ScreenUtils;

import java.util.Locale;

public class VoiceRecvViewHolder extends BaseRecvViewHolder {
    public ViewGroup voiceLayout;
    public ImageView voiceIcon;
    public TextView voiceLengthView;

    public VoiceRecvViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        voiceLayout = recvContentLayout.findViewById(IdRes.im_msg_voice_layout);
        voiceIcon = recvContentLayout.findViewById(IdRes.im_msg_voice_iv);
        voiceLengthView = recvContentLayout.findViewById(IdRes.im_msg_voice_length);
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser user) {
        super.bind(message, position, user);
        ExtensionData extensionData = message.extensionData;
        if (extensionData instanceof MsgVoiceEntity) {
            final MsgVoiceEntity entity = (MsgVoiceEntity) message.extensionData;
            // A non-positive duration hides the whole content area, not just the voice bubble.
            if (entity.duration > 0) {
                contentLayout.setVisibility(View.VISIBLE);
                voiceLengthView.setText(String.format(Locale.ENGLISH, "%d\"", entity.duration));
                // The bubble width grows with the duration, capped at 60 seconds
                final int duration = (int) (entity.duration > 60 ? 60f : entity.duration);
                // The width is 80dp plus 160dp scaled by duration over 60 seconds: 30s gives 80 +
                // 0.5 * 160 = 160dp, 90s is capped to 60 and gives 240dp, and 1s gives about
                // 82.7dp.
                voiceLayout.getLayoutParams().width = (int) ScreenUtils.dpToPx(80f + (duration / 60f) * 160f);
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // The loading flag is set before the request starts and cleared on both success and
            // failure, so a later bind can retry a failed download.
            if (ListUtils.isEmpty(entity.localPath) && !IMFileService.getInstance().isLoading(message.msgId)) {
                IMFileService.getInstance().addLoading(message.msgId);
                IMFileService.getInstance().loadVoice(entity.fId, new IMHttpCallback<IMFileBean>() {
                    @Override
                    public void onSuccess(IMHttpEntity<IMFileBean> result) {
                        IMFileService.getInstance().removeLoading(message.msgId);
                        if (result.bean != null) {
                            entity.localPath = result.bean.getPath();
                            // The refresh uses the holder's current adapter position and is
                            // skipped while the holder is detached; the entity's path and the
                            // cache are updated either way.
                            int current = getAdapterPosition();
                            if (current != RecyclerView.NO_POSITION) {
                                adapter.notifyItemChanged(current);
                            }
                            MessageCacheManager.getInstance().updateMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, String error) {
                        IMFileService.getInstance().removeLoading(message.msgId);
                    }
                }, new IMProgressCallback() {
                    @Override
                    public void onProgress(int total, boolean isFinished) {

                    }
                });
            }
        }

        // Set directly instead of through bindClick, so the listener sits on recvContentLayout but
        // reports contentLayout as the view; it also replaces the ACTION_CLICK_ITEM listener from
        // the base bind.
        recvContentLayout.setOnClickListener(new ClickListener(contentLayout, "ACTION_CLICK_VOICE", position, message));
    }

    @Override
    public void bindStatus(ChatMessage message) {
        super.bindStatus(message);
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_voice_recv;
    }
}
