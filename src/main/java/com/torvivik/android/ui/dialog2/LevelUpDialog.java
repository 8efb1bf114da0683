/*
 * Full-screen dialog announcing a level change. The factory packs levelUpStatus and anchorLevel
 * into the arguments. onViewCreated uses them to pick the icon and texts, sizes the two panels to
 * 70% of the screen width and starts a one-shot pulse on the level badge. When that pulse ends,
 * the current time is stored in DevicePrefs, and the close button dismisses the dialog with
 * dismissAllowingStateLoss.
 */
package com.torvivik.android.ui.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.LevelUpDialogBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.util.ScreenUtils;

import java.util.Locale;

public class LevelUpDialog extends BaseDialogFragment<LevelUpDialogBinding> {
    @Override
    public int getLayoutId() {
        return 2131558607;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();

        // For example, on a 1080 px wide screen both panels get 756 px.
        int width = (int) (ScreenUtils.getScreenWidth() * 0.7);
        // Both casts require the panels to sit in a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp0 = (RelativeLayout.LayoutParams) binding.topLayout.getLayoutParams();
        lp0.width = width;
        binding.topLayout.setLayoutParams(lp0);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) binding.bottomLayout.getLayoutParams();
        lp1.width = width;
        binding.bottomLayout.setLayoutParams(lp1);

        if (args != null) {
            // Missing keys read as 0, so an absent status matches neither branch below.
            int levelUpStatus = args.getInt("levelUpStatus");
            int anchorLevel = args.getInt("anchorLevel");
            // Statuses 1 and -1 choose different icon and text resources. Any other value keeps
            // the layout's own icon, title and message, while the level text below is still set.
            if (levelUpStatus == 1) {
                binding.statusIcon.setImageResource(2131230950);
                binding.titleText.setText(String.format(Locale.ENGLISH, getString(2131821245), String.valueOf(anchorLevel)));
                binding.messageText.setText(String.format(Locale.ENGLISH, getString(2131821268), String.valueOf(anchorLevel)));
            } else if (levelUpStatus == -1) {
                binding.statusIcon.setImageResource(2131230949);
                binding.titleText.setText(String.format(Locale.ENGLISH, getString(2131821244), String.valueOf(anchorLevel)));
                binding.messageText.setText(String.format(Locale.ENGLISH, getString(2131821267), String.valueOf(anchorLevel)));
            }

            String level = String.format(Locale.ENGLISH,
                    getResources().getString(2131821266), String.valueOf(anchorLevel));
            // Strips every Unicode punctuation character from the formatted text; for example, a
            // result of "5." would become "5".
            level = level.replaceAll("\\p{P}", "");
            binding.levelText.setText(level);
        }
        binding.closeBtn.setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        startPulseAnimation();
    }

    @Override
    public BaseDialogFragment showNow() {
        // Routes showNow through showDialog, so the dialog shows on the host given to newInstance.
        showDialog();
        return this;
    }

    /**
     * Both values travel as arguments and are read back in onViewCreated.
     */
    public static LevelUpDialog newInstance(FragmentManager fragmentManager, int levelUpStatus, int anchorLevel) {
        LevelUpDialog dialog = new LevelUpDialog();
        dialog.setHost(fragmentManager);
        Bundle bundle = new Bundle();
        bundle.putInt("levelUpStatus", levelUpStatus);
        bundle.putInt("anchorLevel", anchorLevel);
        dialog.setArguments(bundle);
        return dialog;
    }

    public LevelUpDialog showDialog() {
        super.showDialog(host);
        return this;
    }

    /**
     * Same full-screen, padding-free, transparent window setup as FilterDialog.
     */
    @Override
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    private void startPulseAnimation() {
        // Posting runs the animation from the badge's message queue, after onViewCreated has
        // returned.
        binding.levelBadge.post(new Runnable() {
            @Override
            public void run() {
                // Scale goes 1 to 1.35 and back to 1 over the set's 1000 ms, with
                // ElasticInterpolator shaping the progress on both axes together.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(binding.levelBadge, "scaleX", 1f, 1.35f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(binding.levelBadge, "scaleY", 1f, 1.35f, 1f);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(1000);
                set.setInterpolator(new ElasticInterpolator(0.4f));
                set.playTogether(scaleX, scaleY);
                // The time is saved only in onAnimationEnd, so it is recorded when the pulse
                // finishes or is cancelled, not when the dialog appears.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 记录时间..
                        DevicePrefs.getInstance().setKeyShowLevelDialogTime(System.currentTimeMillis());
                    }
                });
                set.start();
            }
        });
    }

    /**
     * 持续震荡代码实现
     */
    public class ElasticInterpolator implements Interpolator {
        /**
         * Length of one oscillation cycle, measured in input units from 0 to 1.
         */
        private float period;

        public ElasticInterpolator(float period) {
            this.period = period;
        }

        @Override
        public float getInterpolation(float input) {
            // Decaying sine plus 1. With period 0.4, input 0 gives sin(-π/2)+1 = 0, and input 1
            // gives about 0.001·sin(4.5π)+1 ≈ 1.001, so progress swings about 2.5 times around 1
            // and settles there.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input - period / 4) * (2 * Math.PI) / period) + 1);
        }

    }

}
