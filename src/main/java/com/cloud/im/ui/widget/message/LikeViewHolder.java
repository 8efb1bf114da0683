/*
 * Shows a received like message. The text comes straight from message.content, and when the
 * message carries a LikeExtension the sender's avatar is loaded into iconView with Glide. Whether
 * the avatar is drawn sharp in a circle or blurred depends on adapter.isSelfVisible(), which is
 * read again on each bind. Tapping the content layout raises ACTION_CLICK_LIKE through bindClick.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.LikeExtension;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.BlurTransformation;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.user.IMUser;

public class LikeViewHolder extends BaseRecvViewHolder {

    public TextView textView;
    public ImageView iconView;

    public LikeViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);

        textView = recvContentLayout.findViewById(IdRes.im_msg_text);
        iconView = recvContentLayout.findViewById(IdRes.im_msg_icon);
    }

    /**
     * Empty and without a super call, so like rows skip the base status binding.
     */
    @Override
    public void bindStatus(ChatMessage message) {

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_like;
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        super.bind(message, position, targetUser);

        textView.setText(message.content);

        if (message.extensionData instanceof LikeExtension) {
            LikeExtension likeExtension = (LikeExtension) message.extensionData;

            // A true result shows the avatar cropped to a circle. False passes it through
            // BlurTransformation with the value 25. Both use the default head as a placeholder
            // while loading.
            if (adapter.isSelfVisible()) {
                Glide.with(itemView.getContext())
                        .load(likeExtension.avatar)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(DrawableRes.im_default_head)
                                .transform(new Transformation[]{new CircleTransformation(itemView.getContext())}))
                        .into(iconView);
            } else {
                Glide.with(itemView.getContext())
                        .load(likeExtension.avatar)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(DrawableRes.im_default_head)
                                .transform(new Transformation[]{new BlurTransformation(itemView.getContext(), 25)}))
                        .into(iconView);
            }
        } else {
            // Clearing first cancels any avatar request still pending for this recycled view, so a
            // late result cannot overwrite the default head that is set next.
            Glide.with(itemView.getContext()).clear(iconView);
            iconView.setImageResource(DrawableRes.im_default_head);
        }
        bindClick(recvContentLayout, "ACTION_CLICK_LIKE", message, position);
    }
}
