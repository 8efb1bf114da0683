/*
 * Shows a banner for a received gift message. It draws two round avatars, two names, the gift
 * image and an "X n" count, and slides the banner across the screen inside a CustomToast. showGift
 * builds the view from the application context, sizes its inner layout, fills it from the
 * message's MsgGiftEntity, and shows the toast for 3500 ms. The slide animation itself starts in
 * show: slide in over 500 ms, wait 3000 ms, then slide out over 500 ms, so the animation ends as
 * the toast times out. The static currentPopup and currentGiftView fields track the latest banner,
 * so dismissCurrent can cancel it.
 */
package com.torvivik.android.ui.message.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.IMSApplication;
import com.cloud.im.model.newmsg.ChatMessage;
import com.cloud.im.model.newmsg.MsgGiftEntity;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.utils.ScreenUtils;
import com.torvivik.android.R;
import com.torvivik.android.widget.toast.CustomToast;

import java.util.Locale;

public class GlobalGiftView extends FrameLayout {

    private ImageView avatarView, senderAvatarView, giftImageView;
    private TextView nickView, countView, userNameView;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    private int giftCount = 1;
    private ViewGroup container;
    /**
     * Shared by all instances. It is set by showGift and cleared in resetAnimations only by the
     * view that set it.
     */
    private static CustomToast currentPopup;
    private static GlobalGiftView currentGiftView;

    /**
     * Cancels the current toast but leaves both static fields set. They are cleared only when the
     * owning view's slide-out ends.
     */
    public static void dismissCurrent(){
        if (currentPopup != null) {
            currentPopup.cancel();
        }
    }

    public GlobalGiftView(@NonNull Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        container = this;
        // Inflated with no parent, so the root params in the XML are not applied. addView supplies
        // full width and wrap-content height instead.
        View view = inflate(getContext(), R.layout.view_global_gift_layout, null);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarView = view.findViewById(R.id.iv_avatar);
        senderAvatarView = view.findViewById(R.id.iv_sender_avatar);
        nickView = view.findViewById(R.id.tv_nick);
        userNameView = view.findViewById(R.id.tv_user_name);
        giftImageView = view.findViewById(R.id.iv_gift);
        countView = view.findViewById(R.id.tv_count);
    }


    // Slides in from the screen edge; the side depends on the layout direction.
    private void slideIn() {
        // Posted so that it runs after layout, when container.getWidth() holds the measured width.
        // Without the post, the width could still be 0 and the view would not move.
        post(new Runnable() {
            @Override
            public void run() {
                // The view starts one full width off-screen and slides to 0. Left-to-right starts
                // at +width; right-to-left starts at -width. For a width of 1000, that is 1000 to
                // 0 or -1000 to 0.
                slideInAnimator =
                        ObjectAnimator.ofFloat(GlobalGiftView.this,
                                "translationX", ScreenUtils.isRtl() ? -container.getWidth() : container.getWidth(), 0);
                slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                slideInAnimator.setDuration(500);
                slideInAnimator.start();
            }
        });
    }


    private void slideOut() {
        // Leaves toward the side opposite to where it came in. With a width of 1000 in
        // left-to-right layout, it moves from 0 to -1000. Because it is not posted, it uses the
        // width measured at that moment.
        slideOutAnimator =
                ObjectAnimator.ofFloat(this,
                        "translationX", 0, ScreenUtils.isRtl() ? container.getWidth() : -container.getWidth());
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs once the view has left the screen, so the static tracking is released only
                // after the exit has finished.
                resetAnimations();
            }
        });
        slideOutAnimator.setDuration(500);
        slideOutAnimator.start();
    }

    private void setData(ChatMessage message) {
        if (message != null) {
            // Anything other than a MsgGiftEntity in extensionData leaves every view at its layout
            // default.
            if (message.extensionData instanceof MsgGiftEntity) {
                MsgGiftEntity giftEntity = (MsgGiftEntity) message.extensionData;
                Glide.with(this.avatarView.getContext()).load(message.avater)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.default_img)
                                .transform(new Transformation[]{new CircleTransformation(this.avatarView.getContext())}))
                        .into(this.avatarView);
                // When the entity has no userInfo, an empty string is loaded, so the placeholder
                // stays, and the name below is set to empty.
                Glide.with(this.senderAvatarView.getContext()).load(giftEntity.userInfo != null ? giftEntity.userInfo.getAvatar() : "")
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.default_img)
                                .transform(new Transformation[]{new CircleTransformation(this.senderAvatarView.getContext())}))
                        .into(this.senderAvatarView);
                this.nickView.setText(message.fromNick);
                this.userNameView.setText(giftEntity.userInfo != null ? giftEntity.userInfo.getNickname() : "");

                Glide.with(this.giftImageView.getContext()).load(giftEntity.image)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerInside())
                        .into(this.giftImageView);
                int num = giftEntity.num;
                giftCount = num;
                this.showCount(num);
            }
        }

    }


    /**
     * Cancels both animators and, when this view's popup is still the current one, clears
     * currentPopup so a later dismissCurrent has nothing to cancel.
     */
    private void resetAnimations() {
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
        if (giftImageView != null) {
            giftImageView.clearAnimation();
        }
        clearAnimation();
        // The check stops an older banner's late slide-out from clearing the tracking for a newer
        // banner that showGift has since registered.
        if (currentGiftView == this) {
            currentPopup = null;
            currentGiftView = null;
        }
    }


    public void show() {
        slideIn();
        // The 3000 ms delay is counted from when show is called. The slide-in's own 500 ms falls
        // inside it, so the view stays still for about 2500 ms before sliding out.
        postDelayed(() -> slideOut(), 3000);
    }


    public static void showGift(ChatMessage message) {
        // Uses the application context, so the banner does not depend on any activity and can
        // appear over whatever screen is showing.
        Context context = IMSApplication.getInstance().getApplicationContext();
        GlobalGiftView giftView = new GlobalGiftView(context);
        ConstraintLayout layout = giftView.findViewById(R.id.layout);

        // Assumes the layout with id layout sits inside a ConstraintLayout. Otherwise this cast
        // fails.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
        // The banner width is the screen width minus dpToPx(20), and its height is dpToPx(70).
        int width = com.torvivik.android.util.ScreenUtils.getScreenWidth(context) - com.torvivik.android.util.ScreenUtils.dpToPx(20);
        int height = com.torvivik.android.util.ScreenUtils.dpToPx(70);
        layoutParams.width = width;
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);

        giftView.setData(message);
        // The view has not been laid out yet at this point. The posted runnable in slideIn sets
        // the start offset again from the measured width.
        giftView.setTranslationX(ScreenUtils.isRtl() ? -giftView.getWidth() : giftView.getWidth());
        currentGiftView = giftView;
        // The 3500 ms toast lifetime equals 3000 ms before the slide-out plus the 500 ms
        // slide-out.
        currentPopup = CustomToast.getInstance().setView(giftView, 3500);
        currentPopup.show();
        giftView.show();
    }

    private void showCount(int num) {
        // Locale.ENGLISH keeps the digits Western Arabic in every locale, so a count of 5 is shown
        // as "X 5".
        countView.setText(String.format(Locale.ENGLISH, "X %d", num));
    }
}
