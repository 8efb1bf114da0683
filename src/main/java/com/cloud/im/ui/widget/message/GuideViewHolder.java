/*
 * Renders a received guide message. The constructor finds the image, title and text views inside
 * recvContentLayout, and bind fills them from the message's GuideExtension after super.bind has
 * run. Each part is shown only when its value is non-empty and is set to GONE otherwise, so the
 * card collapses around whatever the guide carries. A tap anywhere on the content layout is
 * forwarded through bindClick as ACTION_CLICK_GUIDE.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.GuideExtension;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.CornerTransformation;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

public class GuideViewHolder extends BaseRecvViewHolder {

    public ImageView imageView;
    public TextView titleView;
    public TextView textView;
    public ViewGroup buttonLayout;

    public GuideViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        imageView = recvContentLayout.findViewById(IdRes.im_msg_image);
        titleView = recvContentLayout.findViewById(IdRes.im_msg_title);
        textView = recvContentLayout.findViewById(IdRes.im_msg_text);
        buttonLayout = recvContentLayout.findViewById(IdRes.btn_layout);
    }

    /**
     * Left empty and without a super call, so guide rows skip the base status binding.
     */
    @Override
    public void bindStatus(ChatMessage message) {

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_guide;
    }

    /**
     * Besides the inner layout, this holder also supplies its own guide-specific outer received
     * layout, which LikeViewHolder does not.
     */
    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_guide_base_recv;
    }

    @Override
    public void bind(final ChatMessage message, final int position, IMUser targetUser) {
        super.bind(message, position, targetUser);

        // Without a GuideExtension none of the three views is touched, and only the click binding
        // at the end runs.
        if (message.extensionData instanceof GuideExtension) {
            GuideExtension guideExtension = (GuideExtension) message.extensionData;
            if (ListUtils.isNotEmpty(guideExtension.image)) {
                imageView.setVisibility(View.VISIBLE);

                // CenterCrop runs before CornerTransformation, so the corners are cut on the
                // already cropped frame. AUTOMATIC lets Glide pick what to keep on disk for the
                // loaded source.
                Glide.with(itemView.getContext())
                        .load(guideExtension.image)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .transform(new Transformation[]{new CenterCrop(), new CornerTransformation(itemView.getContext(), 2, 10, 0, 0)}))
                        .into(imageView);
            } else {
                // GONE rather than INVISIBLE, so a missing image takes no space in the card.
                imageView.setVisibility(View.GONE);
            }
            if (ListUtils.isNotEmpty(guideExtension.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(guideExtension.title);
            } else {
                // An empty title collapses the same way, leaving only the parts that have content.
                titleView.setVisibility(View.GONE);
            }
            if (ListUtils.isNotEmpty(guideExtension.text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(guideExtension.text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
        bindClick(recvContentLayout, "ACTION_CLICK_GUIDE", message, position);
    }
}
