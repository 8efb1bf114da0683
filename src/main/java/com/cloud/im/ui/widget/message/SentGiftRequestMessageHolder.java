/*
 * Shows a sent gift request with its picture and animates it after each bind. It uses the default
 * sent content layout from SentMessageHolder and supplies only the inner gift request layout, into
 * which the base constructor has already inflated the views looked up here. bind runs the shared
 * sent binding, loads the picture from an ImageExtensionData payload, posts pulseRunnable for 100
 * ms later and registers a gift request click on giftLayout. The pulse scales 0 to 1, 1 to 0.8,
 * then 0.8 to 1 about the view centre, in 250, 150 and 150 ms. onRecycled removes the pending post
 * and stops the animations.
 */
package com.cloud.im.ui.widget.message;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.ImageExtensionData;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.user.IMUser;
import com.opensource.svgaplayer.SVGAImageView;

public class SentGiftRequestMessageHolder extends SentMessageHolder {
    public ViewGroup giftLayout;
    public ImageView giftImage;
    /**
     * Stopped in onRecycled; this holder has no code that plays it.
     */
    public SVGAImageView svgaImage;

    public SentGiftRequestMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        // All lookups go through sentContentLayout, so these ids must exist in the inner gift request
        // layout.
        giftLayout = sentContentLayout.findViewById(IdRes.im_gift_layout);

        giftImage = sentContentLayout.findViewById(IdRes.im_msg_image);
        svgaImage = sentContentLayout.findViewById(IdRes.im_msg_svg);
    }


    @Override
    protected int getInnerLayoutId() {
        // getContentLayoutId is not overridden, so the outer layout is SentMessageHolder's default
        // sent layout.
        return LayoutRes.im_message_item_gift_request_sent;
    }




    @Override
    public void onRecycled() {
        super.onRecycled();
        svgaImage.stopAnimation();
        // Removing the delayed callback first keeps a recent bind from restarting the pulse after
        // the view is reused.
        giftImage.removeCallbacks(pulseRunnable);
        stopAnimation();
    }

    @Override
    public void bind(ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
        // Only an ImageExtensionData payload updates the picture; other payloads leave it as it
        // was.
        if (message.extensionData instanceof ImageExtensionData) {
            ImageExtensionData entity = (ImageExtensionData) message.extensionData;
            Glide.with(giftImage.getContext())
                    .load(entity.image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter())
                    .into(giftImage);
        }
        // Added on each bind; pending posts are cleared only in onRecycled.
        giftImage.postDelayed(pulseRunnable,100);
        // Added after super.bind, so this is in addition to the item click bound on
        // sentContentLayout.
        bindClick(giftLayout, "ACTION_CLICK_GIFT_REQUEST", message, position);
    }

    /**
     * Lazily built and kept, so later runs reuse it without adding another listener.
     */
    private ScaleAnimation pulseAnimation;

    private final Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            startPulseAnimation();
        }
    };

    /**
     * Both references are null-checked, so this is harmless before the first run.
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

            // fillAfter keeps the end scale of each step until the next one starts.
            pulseAnimation.setFillAfter(true);
            pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The shrink step to 0.8, recreated on each run.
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
                            // Ends the chain at full size, 550 ms after the first step started.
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
        // Restarts from scale 0 whether or not a previous run is still going.
        giftImage.startAnimation(pulseAnimation);
    }
}
