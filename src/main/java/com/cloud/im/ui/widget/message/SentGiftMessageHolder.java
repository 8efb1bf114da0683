/*
 * Shows a sent gift message with the gift picture, its count and a pop-in animation. It builds on
 * SentMessageHolder, which inflates the gift inner layout into sentContentLayout before this
 * constructor looks up the gift views. bind first runs the shared sent binding (avatar, item, head
 * and status clicks), then loads the image from a MsgGiftEntity, shows "× n" and posts
 * pulseRunnable for 100 ms later. The pulse scales the picture 0 to 1 in 250 ms, 1 to 0.8 in 150
 * ms, then 0.8 to 1 in 150 ms, each step started when the previous one ends. Send status is left
 * to the inherited bindStatus.
 */
package com.cloud.im.ui.widget.message;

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
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.Locale;

public class SentGiftMessageHolder extends SentMessageHolder {
    public ViewGroup giftLayout;
    public ImageView giftImage;
    /**
     * Only stopped, in onRecycled; no code here plays it.
     */
    public SVGAImageView svgaImage;

    public TextView numText;

    public SentGiftMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        // These lookups work only because SentMessageHolder has already added the inner layout to
        // sentContentLayout.
        giftLayout = sentContentLayout.findViewById(IdRes.im_gift_layout);

        giftImage = sentContentLayout.findViewById(IdRes.im_msg_image);
        svgaImage = sentContentLayout.findViewById(IdRes.im_msg_svg);
        numText = sentContentLayout.findViewById(IdRes.im_msg_num);
    }

    @Override
    protected int getContentLayoutId() {
        // Replaces the base sent content layout, so the gift base layout must still hold every id
        // SentMessageHolder looks up.
        return LayoutRes.im_message_item_gift_base_sent;
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_gift_sent;
    }




    @Override
    public void onRecycled() {
        super.onRecycled();
        svgaImage.stopAnimation();
        // Removing the pending callback keeps a post made in the last 100 ms from restarting the
        // pulse after recycling.
        giftImage.removeCallbacks(pulseRunnable);
        stopAnimation();
    }

    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
        // Views are refreshed only for a MsgGiftEntity payload.
        if (message.extensionData instanceof MsgGiftEntity) {
            MsgGiftEntity entity = (MsgGiftEntity) message.extensionData;
            Glide.with(giftImage.getContext())
                    .load(entity.image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter())
                    .into(giftImage);
            // Non-positive counts become 1 and are stored back, so a count of 0 shows "× 1" and
            // the entity holds 1 afterwards.
            int num = entity.num<=0?1:entity.num;
            entity.num = num;
            numText.setText(String.format(Locale.ENGLISH,"× %d", num));
        }
        // Posted on every bind whatever the payload type; older pending posts remain until
        // onRecycled.
        giftImage.postDelayed(pulseRunnable,100);
        // Registered after super.bind, so giftLayout gets its own gift action on top of the item
        // click bound on sentContentLayout.
        bindClick(giftLayout, "ACTION_CLICK_GIFT", message, position);
    }

    /**
     * Created on first use and reused, so its chaining listener is set once.
     */
    private ScaleAnimation pulseAnimation;

    private final Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            startPulseAnimation();
        }
    };

    /**
     * Cancels the cached first step, then clears whatever animation giftImage is running, which
     * may be pulse1 or pulse2.
     */
    private void stopAnimation() {
        if(pulseAnimation!=null){
            pulseAnimation.cancel();
        }
        if(giftImage!=null){
            giftImage.clearAnimation();
        }
    }
    private void startPulseAnimation() {
        if(pulseAnimation==null){
            pulseAnimation = new ScaleAnimation(0,1,0,1,
                    Animation.RELATIVE_TO_SELF,0.5f,
                    Animation.RELATIVE_TO_SELF,0.5f);
            pulseAnimation.setDuration(250);
            pulseAnimation.setRepeatCount(0);
            pulseAnimation.setRepeatMode(0);

            // fillAfter keeps the end scale, so between steps the view stays where the last one
            // left it.
            pulseAnimation.setFillAfter(true);
            pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The 80 % shrink step, built fresh on every run.
                    ScaleAnimation pulse1 = new ScaleAnimation(1,0.8f,1,0.8f,
                            Animation.RELATIVE_TO_SELF,0.5f,
                            Animation.RELATIVE_TO_SELF,0.5f);
                    pulse1.setDuration(150);
                    pulse1.setRepeatCount(0);
                    pulse1.setRepeatMode(0);

                    pulse1.setFillAfter(true);

                    pulse1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ScaleAnimation pulse2 = new ScaleAnimation(0.8f,1,0.8f,1,
                                    Animation.RELATIVE_TO_SELF,0.5f,
                                    Animation.RELATIVE_TO_SELF,0.5f);
                            pulse2.setDuration(150);
                            pulse2.setRepeatCount(0);
                            pulse2.setRepeatMode(0);

                            pulse2.setFillAfter(true);
                            // Final step back to full size; it has no listener, so one run lasts
                            // 550 ms in total.
                            giftImage.startAnimation(pulse2);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    giftImage.startAnimation(pulse1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
        // Starts from scale 0 again even if a previous run has not finished.
        giftImage.startAnimation(pulseAnimation);
    }
}
