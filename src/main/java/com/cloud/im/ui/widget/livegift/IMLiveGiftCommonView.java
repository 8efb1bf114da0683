/*
 * Shows one gift banner that slides in from the side, pulses a gift counter up to the gift total,
 * then slides back out and removes itself. A caller uses create to add the view to a LinearLayout
 * off screen, then bind to fill the avatar, nicknames and gift image and split the total into
 * counting steps, then show to start the animations. The timing fields are static, so a duration
 * written by one bind carries over to every instance. Each pulse that ends advances stepIndex and
 * shows the next getNumber value. When the slide-out ends, the view detaches from its container
 * and calls the listener's onFinished.
 */
package com.cloud.im.ui.widget.livegift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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

public class IMLiveGiftCommonView extends FrameLayout {

    public IMLiveGiftCommonView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private ImageView avatarView, giftImageView;
    private TextView fromNickView, toNickView, numView;
    private ViewGroup container;
    private LiveGiftListener listener;

    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;

    private ScaleAnimation pulseAnimation;

    // 总显示动画时间 ms
    private static int totalDuration = 8000;
    // 滑入滑出的时间
    private static int slideDuration = 1000;
    // 留白区域
    private static int reservedTime = 2000;
    // 退出动画
    private static int exitLeadTime = 1000;
    // 每段动画的时间
    private static int pulseDuration = 200;

    // 总共礼物个数
    private int totalNum = 1;
    // 每次动画显示的数量
    private int perStepNum = 1;
    // 一共能分多少段动画
    private int maxSteps = 1;
    // 前几步每步需要多加1
    private int remainder = 0;
    // 当前数值
    private int shownNum = 0;
    // 记录动画进行到第几步了
    private int stepIndex = 1;

    /**
     * 获取下一个当前显示的数值
     */
    private int getNumber() {
        // Adds perStepNum, plus one extra while stepIndex is at most remainder, so the remainder
        // is spread over the first steps. Example: totalNum 53 and maxSteps 25 give perStepNum 2
        // and remainder 3. Steps 1 to 3 add 3 each, reaching 9, and steps 4 to 25 add 2 each: 9 +
        // 22 * 2 = 53.
        this.shownNum = shownNum + (stepIndex > remainder ? perStepNum : perStepNum + 1);

        // The returned value is capped at the total, so the counter never shows more than the gift
        // count.
        if (shownNum >= totalNum) {
            return totalNum;
        }
        return shownNum;
    }

    /**
     * 清除动画
     */
    private void cancelAnimations() {
        if (slideInAnimator != null)
            slideInAnimator.cancel();
        if (slideOutAnimator != null)
            slideOutAnimator.cancel();
        if (pulseAnimation != null)
            pulseAnimation.cancel();
        if (giftImageView != null) {
            giftImageView.clearAnimation();
        }
        // This clears any view animation set on the banner itself, not only on its children.
        clearAnimation();
    }

    private void initViews() {
        View view = View.inflate(getContext(), LayoutRes.im_live_gift_common_view, null);
        // The layout is inflated without a parent and then attached here with full width and
        // content height.
        addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        avatarView = view.findViewById(IdRes.im_live_gift_view_avatar);
        fromNickView = view.findViewById(IdRes.im_live_gift_view_from_nick);
        toNickView = view.findViewById(IdRes.im_live_gift_view_to_nick);
        giftImageView = view.findViewById(IdRes.im_live_gift_view_image);
        numView = view.findViewById(IdRes.im_live_gift_view_num);
    }

    /**
     * 滑入动画
     */
    private void slideIn() {
        // Posting defers the animator until after layout, so getWidth returns the measured width
        // rather than 0.
        post(new Runnable() {
            @Override
            public void run() {
                boolean isRtl = ScreenUtils.isRtl();
                slideInAnimator = ObjectAnimator.ofFloat(IMLiveGiftCommonView.this, "translationX",
                        isRtl ? getWidth() : -getWidth(), 0);
                slideInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }
                });
                slideInAnimator.setDuration(slideDuration);
                slideInAnimator.start();
            }
        });
    }

    /**
     * 滑出动画
     */
    private void slideOut() {
        // The banner leaves toward the same side it entered from, moving from 0 to one full width.
        slideOutAnimator = ObjectAnimator.ofFloat(this, "translationX",
                0, (ScreenUtils.isRtl()) ? getWidth() : -getWidth());
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animations are cancelled and the view removed before onFinished runs, so the
                // listener sees the banner already detached.
                cancelAnimations();

                if (container != null) {
                    container.removeView(IMLiveGiftCommonView.this);
                }
                if (listener != null)
                    listener.onFinished();
            }
        });
        slideOutAnimator.setDuration(slideDuration);
        slideOutAnimator.start();
    }

    /**
     * pulse 脉冲动画
     */
    private void playPulse() {
        // 如果没有值，创建一个
        if (pulseAnimation == null) {
            // The counter grows to 1.5 times its size around its centre over pulseDuration. It
            // does not keep the scale, so it snaps back before the next pulse.
            pulseAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f,
                    1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(pulseDuration);
            pulseAnimation.setRepeatCount(0);
            pulseAnimation.setRepeatMode(0);

            pulseAnimation.setFillAfter(false);
            pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Each pulse end advances one step. The chain stops at the total or after
                    // maxSteps steps, so counting lasts at most maxSteps * pulseDuration ms
                    // (25 * 200 = 5000 with defaults).
                    stepIndex++;
                    if (shownNum < totalNum && stepIndex <= maxSteps) {
                        // The text changes before the next pulse starts, so each pulse shows the
                        // new value.
                        setNumberText(getNumber());

                        playPulse();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // 开始播放
        numView.startAnimation(pulseAnimation);
    }

    /**
     * 创建动画view
     */
    public static IMLiveGiftCommonView create(LinearLayout container, LiveGiftListener listener) {
        // The starting offset uses the container's width and the same RTL rule as slideIn, so the
        // banner begins hidden.
        IMLiveGiftCommonView giftView = new IMLiveGiftCommonView(container.getContext());
        container.addView(giftView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        giftView.container = container;
        giftView.setTranslationX(ScreenUtils.isRtl() ? container.getWidth() : -container.getWidth());
        giftView.listener = listener;
        return giftView;
    }

    /**
     * @param duration 注意：时间必须够长，否则要出现bug
     */
    public IMLiveGiftCommonView bind(LiveMessage msg, int duration) {

        // 处理时间
        IMLiveGiftCommonView.totalDuration = duration;
        // For short durations the idle margin is dropped so more steps fit. For example, 4000
        // gives (4000 - 0 - 1000) / 200 = 15 steps instead of 5. Because reservedTime is static,
        // the zero stays for later binds.
        if (duration <= 4000) {
            reservedTime = 0;
        }

        // bind数据
        if (msg != null && msg.extData instanceof GiftExtData) {
            GiftExtData extData = (GiftExtData) msg.extData;

            Glide.with(avatarView.getContext())
                    .load(msg.fromAvatar)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(DrawableRes.im_default_head)
                            .transform(new Transformation[]{new CircleTransformation(avatarView.getContext())})
                    )
                    .into(avatarView);

            fromNickView.setText(msg.fromNick);

            // gift
            if (extData.giftInfo != null) {
                Glide.with(giftImageView.getContext())
                        .load(extData.giftInfo.image)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                        )
                        .into(giftImageView);
                // 先看看总数是多少
                totalNum = extData.giftInfo.num;

                // 再设置显示的数量
                maxSteps = (totalDuration - reservedTime - slideDuration) / pulseDuration;
                // maxSteps comes from the duration stored above: 8000 gives
                // (8000 - 2000 - 1000) / 200 = 25. It must stay at least 1, or
                // these divisions throw. When totalNum fits in maxSteps, one step shows the
                // whole total.
                perStepNum = totalNum > maxSteps ? totalNum / maxSteps : totalNum;
                // With totalNum 53 and maxSteps 25, this gives 53 % 25 = 3, so the first three
                // steps each add one extra.
                remainder = totalNum > maxSteps ? totalNum % maxSteps : 0;

                // 先调用getNumber()，再去赋值初始值
                shownNum = getNumber();
                setNumberText(shownNum);
            }

            // to nick
            if (extData.userInfo != null) {
                toNickView.setText(extData.userInfo.getNickname());
            }
        }

        return this;
    }


    /**
     * 设置数字
     */
    private void setNumberText(int number) {
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale is.
        numView.setText(String.format(Locale.ENGLISH, "x %d", number));
    }

    /**
     * 显示动画
     */
    public void show() {
        // The pulse chain starts at once, while the slide-in waits for layout. The slide-out is
        // scheduled at totalDuration - exitLeadTime, which is 7000 ms with the defaults, and its
        // 1000 ms slide ends near totalDuration.
        slideIn();
        playPulse();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 完成动画
                slideOut();
            }
        }, totalDuration - exitLeadTime);
    }
}
