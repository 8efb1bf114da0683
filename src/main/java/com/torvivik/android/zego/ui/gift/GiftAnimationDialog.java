/*
 * Shows a gift image full-screen over an undimmed window, pulses it once when it has loaded, and
 * closes itself shortly after. newInstance stores the URL and a type code in the arguments.
 * onViewCreated reads them back, picks the tip text and starts the Glide load, and the load result
 * decides whether the pulse runs before the timed close. showNow and showAnimated both open the
 * dialog through showDialog on the host set by newInstance.
 */
package com.torvivik.android.zego.ui.gift;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.DialogGiftAnimationBinding;

public class GiftAnimationDialog extends BaseDialogFragment<DialogGiftAnimationBinding> {
    /**
     * Read from the "gift_url" argument; a null or empty value skips loading, and only the close
     * timer runs.
     */
    private String giftUrl;

    /**
     * Read from the "type" argument. 1000 and 1001 each pick a tip text; any other value,
     * including 0 when the argument is missing, keeps the layout's text.
     */
    private int giftType;

    /**
     * Created only once the image is ready, so it stays null when the URL is empty or loading
     * fails.
     */
    private ValueAnimator scaleAnimator;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift_animation;
    }

    /**
     * Called only from onResourceReady, so it runs for a successful load.
     */
    private void startPulseAnimation() {
        // The 800 ms close timer starts here when the image is ready. If the URL is empty or
        // loading fails, onViewCreated starts the same timer. dismissAllowingStateLoss lets it close
        // even after state is saved.
        binding.tvTip.postDelayed(this::dismissAllowingStateLoss, 800);

        // Shrinks to 80% and back: with the linear interpolator over these three values, the scale
        // is 0.8 at 75 ms of the 150 ms run.
        scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
        scaleAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            binding.ivGift.setScaleX(value);
            binding.ivGift.setScaleY(value);
        });
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(150);
        scaleAnimator.start();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The pulse lasts 150 ms against the 800 ms close timer, so this branch acts only when the
        // dialog is dismissed early.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            giftUrl = bundle.getString("gift_url");
            giftType = bundle.getInt("type");
        }

        if (giftType == 1000) {
            binding.tvTip.setText(R.string.in_chat);
        }

        if (giftType == 1001) {
            binding.tvTip.setText(R.string.anchor_free_gift);
        }
        if (!TextUtils.isEmpty(giftUrl)) {
            Glide.with(binding.ivGift)
                    .load(giftUrl)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerInside())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            binding.tvTip.postDelayed(GiftAnimationDialog.this::dismissAllowingStateLoss, 800);
                            // Returning false lets Glide carry on with its own failure handling
                            // for the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            startPulseAnimation();
                            // Returning false lets Glide still place the drawable into ivGift,
                            // while the pulse starts alongside.
                            return false;
                        }
                    })
                    .into(binding.ivGift);
        } else {
            // There is no image to wait for, so the close timer starts straight away.
            binding.tvTip.postDelayed(this::dismissAllowingStateLoss, 800);
        }
    }

    @Override
    public BaseDialogFragment showNow() {
        // Routes the base class's showNow through showDialog(host), so either entry point takes
        // the same path.
        showAnimated();
        return this;
    }

    /**
     * The host must be set here, because showAnimated passes it to showDialog.
     */
    public static GiftAnimationDialog newInstance(FragmentManager host, String giftUrl, int type) {
        GiftAnimationDialog dialog = new GiftAnimationDialog();
        dialog.setHost(host);
        Bundle bundle = new Bundle();
        bundle.putString("gift_url", giftUrl);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    public GiftAnimationDialog showAnimated() {
        showDialog(host);
        return this;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Does nothing while there is no dialog yet.
        if (dialog == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        Window window = getDialog().getWindow();
        View decor = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT on both sides lets the content fill the whole
        // screen.
        decor.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        lp.dimAmount = 0.0f;//全透明

        configureWindow(window);
        window.setGravity(Gravity.TOP);
        // lp was read before configureWindow; writing it back last applies its size and dim
        // settings to the window.
        window.setAttributes(lp);
    }
}
