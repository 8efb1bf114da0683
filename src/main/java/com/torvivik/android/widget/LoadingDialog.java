/*
 * A full-screen loading overlay, with no dimming, whose ivLoading image spins without stopping.
 * show only records the FragmentManager, and showNow displays the dialog through updateViewSelf.
 * onViewCreated starts the rotation, and onDismiss stops it and drops the animator so it no longer
 * writes to the binding after the dialog closes.
 */
package com.torvivik.android.widget;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.LoadingDialogBinding;

public class LoadingDialog extends BaseDialogFragment<LoadingDialogBinding> {
    private ValueAnimator rotationAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.loading_dialog;
    }

    public static LoadingDialog show(final androidx.fragment.app.FragmentManager fragmentManager) {
        final LoadingDialog dialog = new LoadingDialog();
        dialog.setHost(fragmentManager);
        return dialog;
    }

    private void startRotation() {
        // Makes one turn from 0 to 360 every 700 ms with a linear interpolator, so the speed is
        // even and the jump from 360 back to 0 cannot be seen. It repeats until cancelled.
        rotationAnimator = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(-1);
        rotationAnimator.addUpdateListener(animation -> {
                float angle = (float) animation.getAnimatedValue();
                this.binding.ivLoading.setRotation(angle);
        });
        rotationAnimator.setDuration(700L);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.start();
    }

    /**
     * Removes the listeners before cancelling, so no end callback reaches them. Setting the field
     * to null makes a later dismiss skip this block.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (rotationAnimator != null) {
            rotationAnimator.removeAllListeners();
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    /**
     * The rotation starts here because the update listener writes to binding.ivLoading, which must
     * already exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.startRotation();
    }

    @Override
    public BaseDialogFragment showNow() {
        this.updateViewSelf();
        return this;
    }

    public LoadingDialog updateViewSelf() {
        showDialog(this.host);
        return this;
    }

    /**
     * Fills the whole screen, pins the window to the top and sets dimAmount to 0, so the overlay
     * covers everything without darkening it.
     */
    @Override
    public void adjustWindow(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        final DisplayMetrics dm = new DisplayMetrics();
        getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        final Window window = this.getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.0f;
        this.configureWindow(window);
        window.setGravity(Gravity.TOP);
        window.setAttributes(lp);
    }
}
