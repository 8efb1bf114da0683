/*
 * Shows a received media-check card: from the message's MsgResourceEntity it loads either a photo
 * from its URL or a fixed video drawable into a center-cropped, corner-shaped image. It then fills
 * a title and a description, and falls back to type-specific default strings when the entity
 * leaves them empty. The base classes first bind the avatar, timestamp, typing animation and
 * translation parts. This bind then fills the inner card and finally replaces the bubble's click
 * listener so that taps report ACTION_CLICK_ANCHOR_CHECK.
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
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.MsgResourceEntity;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.res.StringRes;
import com.cloud.im.ui.image.CornerTransformation;
import com.cloud.im.user.IMUser;
import com.cloud.im.util.ListUtils;

public class AnchorCheckViewHolder extends BaseRecvViewHolder {
    public ImageView imageView;
    public TextView contentText;
    public TextView descText;
    public ViewGroup buttonLayout;
    public TextView actionButton;

    /**
     * The inner card layout was already inflated into recvContentLayout by the BaseRecvViewHolder
     * constructor, so these lookups search inside that card.
     */
    public AnchorCheckViewHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        imageView = recvContentLayout.findViewById(IdRes.im_msg_image);
        contentText = recvContentLayout.findViewById(IdRes.im_msg_text);
        descText = recvContentLayout.findViewById(IdRes.im_msg_desc);
        buttonLayout = recvContentLayout.findViewById(IdRes.btn_layout);
        actionButton = recvContentLayout.findViewById(IdRes.im_msg_btn);
    }

    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        // The super call must run first: it binds the avatar, timestamp and translation, and it
        // sets the bubble's click listener that the last line of this method then replaces.
        super.bind(message, position, user);
        ExtensionData extensionData = message.extensionData;
        // When the extension data is not a MsgResourceEntity, none of the image or text views is
        // touched by this bind.
        if (extensionData instanceof MsgResourceEntity) {
            MsgResourceEntity entity = (MsgResourceEntity) extensionData;
            // resourceType picks the image: 1 loads the entity's URL, 2 loads a fixed drawable,
            // and any other value hides the image view.
            switch (entity.resourceType) {
                case 1: // photo
                    imageView.setVisibility(View.VISIBLE);
                    // Center crop comes before the corner transformation in the array, so the
                    // corners are shaped on the already cropped bitmap.
                    Glide.with(itemView.getContext())
                        .load(entity.resourceUrl)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new Transformation[]{new CenterCrop(), new CornerTransformation(itemView.getContext(),
                            2,
                            10,
                            0, 0)}))
                        .into(imageView);
                    break;
                case 2: // video
                    imageView.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext())
                        .load(DrawableRes.im_msg_anchor_check_video)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new Transformation[]{new CenterCrop(), new CornerTransformation(itemView.getContext(),
                            2,
                            10,
                            0, 0)}))
                        .into(imageView);
                    break;
                default:
                    imageView.setVisibility(View.GONE);
                    break;
            }

            // A non-empty title from the entity always wins, and resourceType picks a default
            // string only when it is empty; for example, type 1 with an empty title shows
            // photo_check_title, while type 3 with an empty title hides the text.
            if (ListUtils.isNotEmpty(entity.title)) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(entity.title);
            } else {
                switch (entity.resourceType) {
                    case 1:
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(contentText.getContext().getString(StringRes.photo_check_title));
                        break;
                    case 2:
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(contentText.getContext().getString(StringRes.video_check_title));
                        break;
                    default:
                        contentText.setVisibility(View.GONE);
                        break;
                }
            }
            // The description follows the same fallback rule as the title: the entity's desc if it
            // is non-empty, otherwise photo_check_desc for type 1, video_check_desc for type 2,
            // and hidden for any other type.
            if (ListUtils.isNotEmpty(entity.desc)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(entity.desc);
            } else {
                switch (entity.resourceType) {
                    case 1:
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(contentText.getContext().getString(StringRes.photo_check_desc));
                        break;
                    case 2:
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(contentText.getContext().getString(StringRes.video_check_desc));
                        break;
                    default:
                        descText.setVisibility(View.GONE);
                        break;
                }
            }
        }
        // View.setOnClickListener keeps only one listener, so this replaces the ACTION_CLICK_ITEM
        // listener that BaseRecvViewHolder.bind put on the same view.
        bindClick(recvContentLayout, "ACTION_CLICK_ANCHOR_CHECK", message, position);
    }

    /**
     * Left empty, so the unread indicator handling from BaseRecvViewHolder.bindStatus is not
     * applied to this card.
     */
    @Override
    public void bindStatus(ChatMessage message) {

    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_anchor_check;
    }
}
