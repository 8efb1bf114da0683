/*
 * Shows a received gift request row. bind loads the message's image through Glide when the
 * extension data is image data. After a 100 ms delay it pops the image in with a chain of scale
 * animations, then attaches two click targets. The chain grows the image from 0 to full size over
 * 250 ms, shrinks it to 0.8 over 150 ms and grows it back to 1 over 150 ms. Each stage is started
 * from the previous stage's end callback, and every stage scales around the view's centre. Taps on
 * the gift body and on the send view reach the adapter callbacks under separate action strings.
 */
package com.cloud.im.ui.widget.livevideo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

public class GiftRequestRecvHolder extends BaseMessageHolder {
    public ViewGroup giftContent;
    public TextView giftSend;
    public ImageView image;
    private ScaleAnimation giftAnimation;

    public GiftRequestRecvHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        giftContent = contentLayout.findViewById(IdRes.im_gift_content);
        giftSend = contentLayout.findViewById(IdRes.im_gift_send);
        image = contentLayout.findViewById(IdRes.im_msg_image);
    }

    private void playGiftAnimation() {
        // The first stage is built once per holder and reused on later binds, while the two
        // following stages are created fresh each time the stage before them ends.
        if (giftAnimation == null) {
            giftAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            giftAnimation.setDuration(250);
            giftAnimation.setRepeatCount(0);
            giftAnimation.setRepeatMode(0);
            // Fill-after keeps the final scale of 1, so the 1-to-0.8 stage that follows starts
            // from full size instead of from the view's untransformed state.
            giftAnimation.setFillAfter(true);
            giftAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Second stage: a 150 ms shrink to 0.8 around the centre; its own end callback
                    // starts the third stage.
                    Animation endAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    endAnimation.setDuration(150);
                    endAnimation.setRepeatCount(0);
                    endAnimation.setRepeatMode(0);
                    endAnimation.setFillAfter(true);
                    endAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Third stage: back from 0.8 to full size in 150 ms; nothing is
                            // chained after it.
                            Animation endAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            endAnimation.setDuration(150);
                            endAnimation.setRepeatCount(0);
                            endAnimation.setRepeatMode(0);
                            endAnimation.setFillAfter(true);
                            image.startAnimation(endAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    image.startAnimation(endAnimation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        image.startAnimation(giftAnimation);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.im_live_video_item_gift_request_recv;
    }

    @Override
    public void bind(com.cloud.im.model.newmsg.ChatMessage message, int position) {
        super.bind(message, position);
        ExtensionData data = message.extensionData;
        if (data instanceof ImageExtensionData) {
            ImageExtensionData imageExtensionData = (ImageExtensionData) data;
            // DiskCacheStrategy.ALL lets Glide keep both the source and the transformed image on
            // disk, and fitCenter scales the picture to fit inside the image view.
            Glide
                    .with(image.getContext())
                    .load(imageExtensionData.image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter())
                    .into(image);
        }
        // Posted on the image view's queue, so the animation starts 100 ms later, outside this
        // bind call; each rebind restarts the whole chain from scale 0.
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                playGiftAnimation();
            }
        }, 100);
        // These inner views get their own listeners, so taps on them report these action strings
        // instead of the row-wide ACTION_CLICK_ITEM set in super.bind.
        bindClick(giftContent, "ACTION_CLICK_GIFT_REQUEST", message, position);
        bindClick(giftSend, "ACTION_CLICK_GIFT_REQUEST_SEND", message, position);
    }
}
