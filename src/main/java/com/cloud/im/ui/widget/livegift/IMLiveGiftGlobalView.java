/*
 * Shows a sender-to-receiver gift banner with both avatars, both nicknames, the gift image and a
 * fixed count. It slides in, stays, then slides out, detaches from its container and calls the
 * listener's onFinished. A caller uses create, then bind, then show. create must set the container
 * first, because slideIn and slideOut read its width without a null check. Unlike the common
 * banner, it has no counting animation, and its timing is fixed in the code.
 */
package com.cloud.im.ui.widget.livegift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.live.GiftExtData;
import com.cloud.im.model.live.LiveMessage;
import com.cloud.im.res.DrawableRes;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;
import com.cloud.im.ui.image.CircleTransformation;
import com.cloud.im.utils.ScreenUtils;

import java.util.Locale;

public class IMLiveGiftGlobalView extends FrameLayout {

    public IMLiveGiftGlobalView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private ImageView fromAvatarView, toAvatarView, giftImageView;
    private TextView fromNickView, toNickView, numView;
    private ViewGroup container;
    private LiveGiftListener listener;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    private int number = 1;

    /**
     * Stops both slide animators and clears any view animations so no callback runs on a detached
     * view.
     */
    private void cancelAnimations() {
        if (slideInAnimator != null)
            slideInAnimator.cancel();
        if (slideOutAnimator != null)
            slideOutAnimator.cancel();
        if (giftImageView != null)
            giftImageView.clearAnimation();
        clearAnimation();
    }

    private void initViews() {
        View v = View.inflate(getContext(), LayoutRes.im_live_gift_global_view, null);
        addView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        fromAvatarView = v.findViewById(IdRes.im_live_gift_view_from_avatar);
        toAvatarView = v.findViewById(IdRes.im_live_gift_view_to_avatar);
        fromNickView = v.findViewById(IdRes.im_live_gift_view_from_nick);
        toNickView = v.findViewById(IdRes.im_live_gift_view_to_nick);
        giftImageView = v.findViewById(IdRes.im_live_gift_view_image);
        numView = v.findViewById(IdRes.im_live_gift_view_num);
    }

    /**
     * 滑入动画
     */
    private void slideIn() {
        post(new Runnable() {
            @Override
            public void run() {
                boolean isRtl = ScreenUtils.isRtl();
                // The banner enters from the container's right edge in LTR and from its left edge
                // in RTL, which is the opposite side to the common banner.
                slideInAnimator = ObjectAnimator.ofFloat(IMLiveGiftGlobalView.this, "translationX",
                        isRtl ? -container.getWidth() : container.getWidth(), 0);
                slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                // The slide-in length is fixed at 1000 ms.
                slideInAnimator.setDuration(1000);
                slideInAnimator.start();
            }
        });
    }

    /**
     * 滑出动画
     */
    private void slideOut() {
        slideOutAnimator = ObjectAnimator.ofFloat(this, "translationX",
                0, (ScreenUtils.isRtl()) ? container.getWidth() : -container.getWidth());
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleanup and removal run before onFinished, so the listener is notified once the
                // banner is gone.
                cancelAnimations();

                if (container != null) {
                    container.removeView(IMLiveGiftGlobalView.this);
                }
                if (listener != null)
                    listener.onFinished();
            }
        });
        slideOutAnimator.setDuration(1000);
        slideOutAnimator.start();
    }

    /**
     * 创建动画view
     */
    public static IMLiveGiftGlobalView create(LinearLayout container, LiveGiftListener listener) {
        IMLiveGiftGlobalView giftView = new IMLiveGiftGlobalView(container.getContext());
        container.addView(giftView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        giftView.container = container;
        // This offset matches the start value in slideIn, so the banner does not jump when the
        // posted animator begins.
        giftView.setTranslationX(ScreenUtils.isRtl() ? -container.getWidth() : container.getWidth());
        giftView.listener = listener;
        return giftView;
    }

    public IMLiveGiftGlobalView bind(LiveMessage msg) {

        // bind数据
        if (msg != null && msg.extData instanceof GiftExtData) {
            GiftExtData extData = (GiftExtData) msg.extData;

            Glide.with(fromAvatarView.getContext())
                    .load(msg.fromAvatar)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(DrawableRes.im_default_head)
                            .transform(new Transformation[]{new CircleTransformation(fromAvatarView.getContext())})
                    )
                    .into(fromAvatarView);

            Glide.with(toAvatarView.getContext())
                    .load(extData.userInfo != null ? extData.userInfo.getAvatar() : "")
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(DrawableRes.im_default_head)
                            .transform(new Transformation[]{new CircleTransformation(toAvatarView.getContext())})
                    )
                    .into(toAvatarView);

            fromNickView.setText(msg.fromNick);
            // The receiver nickname is cleared to an empty string when userInfo is null, rather
            // than kept from the layout.
            toNickView.setText(extData.userInfo != null ? extData.userInfo.getNickname() : "");
            if (extData.giftInfo != null) {
                Glide.with(giftImageView.getContext())
                        .load(extData.giftInfo.image)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                        )
                        .into(giftImageView);
                // The count is stored in number and shown once, without any step-by-step counting.
                setNumberText(this.number = extData.giftInfo.num);
            }
        }

        return this;
    }


    public void show() {
        slideIn();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 完成动画
                slideOut();
            }
        }, 4000);
    }


    private void setNumberText(int number) {
        // An uppercase "X" prefix is used, and Locale.ENGLISH keeps the digits in ASCII.
        numView.setText(String.format(Locale.ENGLISH, "X %d", number));
    }
}
