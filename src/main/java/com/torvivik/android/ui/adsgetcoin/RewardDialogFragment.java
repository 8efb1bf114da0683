/*
 * Shows the prize won on the lucky panel as a full-screen dialog: an icon picked by prize type,
 * the amount and a one-shot SVGA animation loaded from assets. newInstance keeps the host fragment
 * manager and the prize in fields rather than in arguments. So showNow must be called on the
 * instance newInstance returned, and a copy the system recreates has no prize and closes itself.
 * Both buttons just dismiss, allowing state loss.
 */
package com.torvivik.android.ui.adsgetcoin;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.DialogRewardBinding;
import com.torvivik.android.ui.adsgetcoin.bean.LuckyPanelItem;
import com.torvivik.android.util.SvgaLoader;

public class RewardDialogFragment extends BaseDialogFragment<DialogRewardBinding> {
    public static RewardDialogFragment newInstance(androidx.fragment.app.FragmentManager host, LuckyPanelItem reward) {
        RewardDialogFragment fragment = new RewardDialogFragment();
        fragment.setHost(host);
        fragment.setReward(reward);
        return fragment;
    }

    /**
     * Null on a system-recreated instance, since only newInstance sets it.
     */
    private LuckyPanelItem reward;

    private void playRewardAnim() {
        // One loop, so the animation plays once and stops.
        binding.svgaAnim.setLoops(1);
        SvgaLoader.loadSvgaFromAssets("nine_lucky_reward_anim.svga", binding.svgaAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ReceivedCoinDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (reward == null) {
            // Recreated by the system without a prize to show.
            this.dismissAllowingStateLoss();
            return;
        }
        // Same type rules as the panel's prize cells; the VIP case also swaps the background
        // image.
        if (reward.getType() == 1) {
            binding.ivReward.setImageResource(R.drawable.schedule_lucky_car_high);
        } else if (reward.getType() == 2) {
            binding.ivReward.setImageResource(reward.getAmount() >= 50
                    ? R.drawable.schedule_lucky_bala_high : R.drawable.schedule_lucky_bala_low);
        } else {
            binding.ivReward.setImageResource(R.drawable.schedule_lucky_vip);
            binding.ivBg.setImageResource(R.drawable.toast_vip);
        }
        // A zero or negative amount leaves the layout's own text in place.
        if (reward.getAmount() > 0) {
            binding.tvReward.setText("+" + reward.getAmount());
        }
        binding.btnClose.setOnClickListener(v -> {
            this.dismissAllowingStateLoss();
        });
        binding.btnConfirm.setOnClickListener(v -> {
            this.dismissAllowingStateLoss();
        });
        playRewardAnim();
    }

    @Override
    public RewardDialogFragment showNow() {
        // Shows on the manager stored by newInstance.
        this.showDialog(this.host);
        return this;
    }

    private void setReward(LuckyPanelItem reward) {
        this.reward = reward;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Stretches the window over the whole screen with translucent status and navigation bars
        // and no decor padding. Its background is a new ColorDrawable, whose default color is
        // transparent.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = this.getDialog().getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }
}
