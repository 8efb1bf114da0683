/*
 * Shows a received gift message and plays a short pop-in on the gift picture. On bind it loads the
 * image from a MsgGiftEntity, shows the count as "× n", and posts pulseRunnable on giftImage for
 * 100 ms later. The animation chains three ScaleAnimations about the view centre, each started
 * from the previous one's end listener: 0 to 1 over 250 ms, 1 to 0.8 over 150 ms, then 0.8 back to
 * 1 over 150 ms. pulseAnimation is built on the first run and reused by later binds of this
 * holder. onRecycled drops a pending post and stops any running step, so a reused row does not
 * animate for its old message.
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

public class ReceivedGiftMessageHolder extends BaseRecvViewHolder {
    public ViewGroup giftLayout;
    public ImageView giftImage;
    /**
     * Nothing in this holder starts svgaImage; it is only stopped in onRecycled.
     */
    public SVGAImageView svgaImage;

    public TextView numText;

    public ReceivedGiftMessageHolder(@NonNull View itemView, @NonNull MessageAdapter adapter) {
        super(itemView, adapter);
        // Every lookup goes through recvContentLayout, so these ids must be reachable from that
        // container after the base constructor has finished.
        giftLayout = recvContentLayout.findViewById(IdRes.im_gift_layout);

        giftImage = recvContentLayout.findViewById(IdRes.im_msg_image);
        svgaImage = recvContentLayout.findViewById(IdRes.im_msg_svg);
        numText = recvContentLayout.findViewById(IdRes.im_msg_num);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutRes.im_message_item_gift_base_recv;
    }

    @Override
    protected int getInnerLayoutId() {
        return LayoutRes.im_message_item_gift_recv;
    }




    @Override
    public void onRecycled() {
        super.onRecycled();
        // The callback is removed before cancelling: a post from a bind in the last 100 ms would
        // otherwise start the animation again on the recycled view.
        svgaImage.stopAnimation();
        giftImage.removeCallbacks(pulseRunnable);
        stopAnimation();
    }

    @Override
    public void bind(final ChatMessage message, int position, IMUser user) {
        super.bind(message, position, user);
        // Only a MsgGiftEntity payload updates the image and count; with any other payload these
        // views keep whatever they last showed.
        if (message.extensionData instanceof MsgGiftEntity) {
            MsgGiftEntity entity = (MsgGiftEntity) message.extensionData;
            Glide.with(giftImage.getContext())
                    .load(entity.image)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter())
                    .into(giftImage);
            // Counts of zero or below are treated as one, so 0 and -2 both show "× 1". The value
            // is written back, so later readers of entity.num also see 1.
            int num = entity.num<=0?1:entity.num;
            entity.num = num;
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale, e.g. "× 12".
            numText.setText(String.format(Locale.ENGLISH,"× %d", num));
        }
        // Posted whatever the payload type. An earlier pending post from a previous bind is not
        // removed here, only in onRecycled.
        giftImage.postDelayed(pulseRunnable,100);
        bindClick(giftLayout, "ACTION_CLICK_GIFT", message, position);
    }

    @Override
    public void bindStatus(ChatMessage message) {

    }

    /**
     * Built lazily by startPulseAnimation and kept for the holder's lifetime, so its listener is
     * attached only once.
     */
    private ScaleAnimation pulseAnimation;

    private final Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            startPulseAnimation();
        }
    };

    /**
     * Both steps are null-checked: pulseAnimation stays null until the first run, and
     * clearAnimation also removes pulse1 or pulse2 if one of them is running.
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

            // fillAfter keeps each step's end scale, so the view holds 0.8 between pulse1 and
            // pulse2 instead of jumping back to full size.
            pulseAnimation.setFillAfter(true);
            pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // pulse1 and pulse2 are created anew on every run, unlike the cached first
                    // step.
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
                            // pulse2 has no listener, so the chain ends here at full size; one run
                            // takes 250 + 150 + 150 = 550 ms.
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
        // Starting the cached animation again restarts it from scale 0, even if an earlier run is
        // still in progress.
        giftImage.startAnimation(pulseAnimation);
    }
}
