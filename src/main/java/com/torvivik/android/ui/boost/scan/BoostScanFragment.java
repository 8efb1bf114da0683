/*
 * Plays a two-stage scan animation around the user's avatar. initView loads the same avatar URL as
 * a circle into two image views and then calls startAnimation. In the first stage an inner view
 * and an outer view grow in height while both avatars stay hidden. When that animator ends, the
 * avatars appear and pop in with an overshooting scale.
 */
package com.torvivik.android.ui.boost.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.torvivik.android.R;
import com.torvivik.android.binding.FragmentBoostScanBinding;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.transform.CircleTransform;

public class BoostScanFragment extends BaseFragment<FragmentBoostScanBinding> {
    private void startAnimation() {
        // INVISIBLE rather than GONE keeps the avatars' layout space, so the surrounding
        // constraints do not move while the views grow.
        binding.ivAvatarFirst.setVisibility(View.INVISIBLE);
        binding.ivAvatarSecond.setVisibility(View.INVISIBLE);

        // The value runs from 0 to 56 dp. The inner height tracks it and the outer height is five
        // times it, so at the end the inner view is 56 dp and the outer one 280 dp.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 56);
        // Both params objects are fetched once and changed on every frame. They are passed back
        // through setLayoutParams so each new height triggers a relayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewInner.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) binding.viewOuter.getLayoutParams();
        valueAnimator.addUpdateListener(valueAnimator1 ->
        {
            float currentValue = (float) valueAnimator1.getAnimatedValue();
            // The value is truncated to whole dp before conversion, and the outer height is
            // truncated after multiplying. For example, 10.7 gives dpToPx(10) for the inner view
            // and dpToPx(53) for the outer one.
            layoutParams.height = ScreenUtils.dpToPx((int) currentValue);
            layoutParams2.height = ScreenUtils.dpToPx((int) (currentValue * 5));
            binding.viewInner.setLayoutParams(layoutParams);
            binding.viewOuter.setLayoutParams(layoutParams2);

        });
        // The second stage starts only from onAnimationEnd, so the avatars cannot appear before
        // the growth finishes.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                binding.ivAvatarFirst.setVisibility(View.VISIBLE);
                binding.ivAvatarSecond.setVisibility(View.VISIBLE);
                // Keyframes 0, 1.2 and 1 make each avatar overshoot by 20 percent and then settle
                // at full size. Both avatars get the same value on every frame, so they scale
                // together.
                ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0F,1.2F,1F);
                valueAnimator1.addUpdateListener(valueAnimator2 -> {
                    float cValue = (float) valueAnimator2.getAnimatedValue();
                    binding.ivAvatarFirst.setScaleX(cValue);
                    binding.ivAvatarFirst.setScaleY(cValue);
                    binding.ivAvatarSecond.setScaleX(cValue);
                    binding.ivAvatarSecond.setScaleY(cValue);
                });
                valueAnimator1.setInterpolator(new DecelerateInterpolator());
                valueAnimator1.setDuration(800);
                valueAnimator1.start();
            }
        });
        valueAnimator.setDuration(800);
        // The accelerate curve makes the growth start slowly and speed up, and the decelerate
        // curve of the pop-in eases it to a stop.
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.start();
    }

    @Override
    protected void initView(View rootView) {
        String avatar = DevicePrefs.getInstance().getUserInfo().getAvatar();
        Glide.with(binding.ivAvatarFirst)
                .load(avatar)
                .apply(new RequestOptions().transform(new CircleTransform()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(binding.ivAvatarFirst);

        Glide.with(binding.ivAvatarSecond)
                .load(avatar)
                .apply(new RequestOptions().transform(new CircleTransform()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(binding.ivAvatarSecond);

        // Glide loads run asynchronously, so the avatar images may arrive while the animation is
        // already running.
        startAnimation();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boost_scan;
    }
}
