/*
 * Shows a sent gift request row. bind loads the message's image through Glide when the extension
 * data is image data, then after 100 ms plays a three-stage scale animation on it and makes the
 * gift layout a click target. The image grows from 0 to full size over 250 ms, shrinks to 0.8 over
 * 150 ms and returns to 1 over 150 ms, each stage scaling around the view's centre. Each stage
 * starts from the end callback of the one before it.
 */
package com.cloud.im.ui.widget.livevideo;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.newmsg.ExtensionData;
import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

public class GiftRequestSentHolder extends BaseMessageHolder {
    public ViewGroup giftLayout;
    public ImageView image;
    private ScaleAnimation animation;

    public GiftRequestSentHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        giftLayout = contentLayout.findViewById(IdRes.im_gift_layout);
        image = contentLayout.findViewById(IdRes.im_msg_image);
    }

    private void playSentAnimation() {
        // The opening stage is created once per holder and reused on every later bind; the two
        // chained stages are rebuilt each time they are needed.
        if (animation == null) {
            animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(250);
            animation.setRepeatCount(0);
            animation.setRepeatMode(0);
            // Fill-after holds the end scale, so the next stage begins from that size rather than
            // from the view's untransformed state.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation ani) {
                    // ScaleAnimation.RELATIVE_TO_SELF is the same constant as
                    // Animation.RELATIVE_TO_SELF, so this stage also pivots on the centre,
                    // shrinking from 1 to 0.8.
                    Animation scaleAni = new ScaleAnimation(1, 0.8f, 1, 0.8f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleAni.setDuration(150);
                    scaleAni.setRepeatCount(0);
                    scaleAni.setRepeatMode(0);
                    scaleAni.setFillAfter(true);
                    scaleAni.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Final stage: from 0.8 back to 1 in 150 ms, with no further stage
                            // chained.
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
                    image.startAnimation(scaleAni);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        image.startAnimation(animation);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.im_live_video_item_gift_request_sent;
    }

    @Override
    public void bind(com.cloud.im.model.newmsg.ChatMessage message, int position) {
        super.bind(message, position);
        ExtensionData data = message.extensionData;
        if (data instanceof ImageExtensionData) {
            ImageExtensionData imageExtensionData = (ImageExtensionData) data;
            // DiskCacheStrategy.ALL caches the source and the transformed image on disk; fitCenter
            // fits the picture inside the view.
            Glide
                    .with(image.getContext())
                    .load(imageExtensionData.image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter())
                    .into(image);
        }
        // Running 100 ms later from the view's queue moves the animation out of the bind call; a
        // rebind starts the chain again from scale 0.
        image.postDelayed(new Runnable() {
            @Override
            public void run() {
                playSentAnimation();
            }
        }, 100);
        // The gift layout's own listener takes taps inside it, so those report
        // ACTION_CLICK_GIFT_REQUEST rather than the row-wide action.
        bindClick(giftLayout, "ACTION_CLICK_GIFT_REQUEST", message, position);
    }
}
