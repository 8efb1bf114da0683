/*
 * Full-screen dialog with three face-down cards, where the user picks one card to receive a
 * check-in reward. A tap plays the press sound, locks every card and asks the server for the
 * reward. On success, the chosen card shows an image that depends on the reward size. Its card
 * animation starts, the flip sound plays 500 ms later, and an SVGA flip animation is placed over
 * that card. A failure clears the selection and unlocks the cards so the user can try again.
 * Create it with newInstance so the host manager is set before showNow or showDialogAt is called.
 */
package com.torvivik.android.ui.signin;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.DialogDailySignInBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.signin.reward.SignInRewardDaysBean;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.SvgaLoader;
import com.torvivik.android.widget.SoundEffectPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.UUID;

public class DailySignInDialog extends BaseDialogFragment<DialogDailySignInBinding> {
    /**
     * -1 means no card is chosen; 0, 1 and 2 select the first, second and third card in both the
     * reward handler and playFlipAnimation.
     */
    private int selectedIndex = -1;
    /**
     * False while a reward request is in flight, so a second tap cannot start a parallel request.
     */
    private boolean clickable = true;
    /**
     * Package-private so that AnimationDelayTask can play the flip sound through it.
     */
    SoundEffectPlayer soundPlayer;
    /**
     * Once a reward succeeds this stays true, so the cards ignore taps for the rest of the
     * dialog's life.
     */
    private boolean rewardClaimed;

    private void initSoundPlayer() {
        soundPlayer = new SoundEffectPlayer();
        // The array order fixes the sound indexes: 0 is the button press played on tap and 1 is
        // the card flip.
        soundPlayer.loadSounds(getContext(), new int[]{
                R.raw.btn_press_01,
                R.raw.card_flip});
    }

    private Disposable requestDisposable;

    private void requestReward() {
        // Runs on io; the result is handled on the main thread, where binding may be touched.
        requestDisposable = ApiClient.getSignedService().requestCheckInReward(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    clickable = true;
                    rewardClaimed = true;
                    // The reward value is nested two levels down in the response.
                    SignInRewardDaysBean rewardDaysBean = response.getData().getData();
                    if (selectedIndex == 0) {
                        // Reward tiers: 0 hides the amount and shows the try-again image; 1 to 100
                        // shows the reward image with the amount, for example 50; anything else,
                        // such as 150 or a negative value, shows the limit image. Each non-zero
                        // case also shows a toast.
                        if (rewardDaysBean.getReward() == 0) {
                            binding.tvRewardFirst.setVisibility(View.GONE);
                            binding.ivRewardFirst.setImageResource(R.drawable.img_button_game_try_again);
                        } else if (rewardDaysBean.getReward() > 0 && rewardDaysBean.getReward() <= 100) {
                            binding.tvRewardFirst.setVisibility(View.VISIBLE);
                            binding.ivRewardFirst.setImageResource(R.drawable.img_tip_reward_bdd);
                            binding.tvRewardFirst.setText(String.valueOf(rewardDaysBean.getReward()));
                            showRewardToast(rewardDaysBean.getReward());
                        } else {
                            binding.tvRewardFirst.setVisibility(View.VISIBLE);
                            binding.ivRewardFirst.setImageResource(R.drawable.img_tip_bdd_limit);
                            binding.tvRewardFirst.setText(String.valueOf(rewardDaysBean.getReward()));
                            showRewardToast(rewardDaysBean.getReward());
                        }
                        binding.cardAnimFirst.startAnimation();
                    } else if (selectedIndex == 1) {
                        if (rewardDaysBean.getReward() == 0) {
                            binding.tvRewardSecond.setVisibility(View.GONE);
                            binding.ivRewardSecond.setImageResource(R.drawable.img_button_game_try_again);
                        } else if (rewardDaysBean.getReward() > 0 && rewardDaysBean.getReward() <= 100) {
                            binding.tvRewardSecond.setVisibility(View.VISIBLE);
                            binding.ivRewardSecond.setImageResource(R.drawable.img_tip_reward_bdd);
                            binding.tvRewardSecond.setText(String.valueOf(rewardDaysBean.getReward()));
                            showRewardToast(rewardDaysBean.getReward());
                        } else {
                            binding.tvRewardSecond.setVisibility(View.VISIBLE);
                            binding.ivRewardSecond.setImageResource(R.drawable.img_tip_bdd_limit);
                            binding.tvRewardSecond.setText(String.valueOf(rewardDaysBean.getReward()));
                            showRewardToast(rewardDaysBean.getReward());
                        }
                        binding.cardAnimSecond.startAnimation();
                    } else if (selectedIndex == 2) {
                        if (rewardDaysBean.getReward() == 0) {
                            binding.tvRewardThird.setVisibility(View.GONE);
                            binding.ivRewardThird.setImageResource(R.drawable.img_button_game_try_again);
                        } else if (rewardDaysBean.getReward() > 0 && rewardDaysBean.getReward() <= 100) {
                            binding.tvRewardThird.setVisibility(View.VISIBLE);
                            binding.ivRewardThird.setImageResource(R.drawable.img_tip_reward_bdd);
                            binding.tvRewardThird.setText(String.valueOf(rewardDaysBean.getReward()));
                            showRewardToast(rewardDaysBean.getReward());
                        } else {
                            binding.tvRewardThird.setVisibility(View.VISIBLE);
                            binding.ivRewardThird.setImageResource(R.drawable.img_tip_bdd_limit);
                            binding.tvRewardThird.setText(String.valueOf(rewardDaysBean.getReward()));
                            showRewardToast(rewardDaysBean.getReward());
                        }
                        binding.cardAnimThird.startAnimation();
                    }
                    // new Handler() binds to the current looper, which here is the main thread
                    // because of observeOn; the flip sound plays 500 ms after the result.
                    new Handler().postDelayed(new AnimationDelayTask(this), 500L);
                    playFlipAnimation();
                    RxUtils.disposeSafely(requestDisposable);
                }, throwable -> {
                    // Resets the selection and unlocks the cards so the user can tap again after a
                    // failed request.
                    selectedIndex = -1;
                    clickable = true;
                    rewardClaimed = false;
                    RxUtils.disposeSafely(requestDisposable);
                });
    }

    private void playFlipAnimation() {
        // Posting waits for layout, so the screen location and sizes read below are real values
        // rather than zero.
        binding.cardFirst.post(new Runnable() {
            @Override
            public void run() {
                // If selectedIndex is not 0 to 2, the location stays (0, 0) and the animation is
                // placed at the screen origin.
                int[] cardLocation = new int[2];
                if (selectedIndex == 0) {
                    binding.cardFirst.getLocationOnScreen(cardLocation);
                } else if (selectedIndex == 1) {
                    binding.cardSecond.getLocationOnScreen(cardLocation);
                } else if (selectedIndex == 2) {
                    binding.cardThird.getLocationOnScreen(cardLocation);
                }
                int cardLeft = cardLocation[0];
                int cardTop = cardLocation[1];
                // Centering offsets use the first card's size for all three cards; for example, a
                // card 300 px wide and an animation view 200 px wide give dw = 50.
                int dw = (binding.cardFirst.getWidth() - binding.svgaCardFlip.getWidth()) / 2;
                int dh = (binding.cardFirst.getHeight() - binding.svgaCardFlip.getHeight()) / 2;
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(binding.svgaCardFlip.getLayoutParams());
                // Screen coordinates are used directly as margins, which relies on the window
                // filling the screen with no decor padding, as set in adjustWindow.
                params.setMargins(cardLeft + dw, cardTop + dh, cardLeft + params.width, cardTop + params.height);
                // FrameLayout parameters are created here, so the animation view's parent must be
                // a FrameLayout.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params);
                binding.svgaCardFlip.setLayoutParams(layoutParams);
                SvgaLoader.loadSvgaFromAssets("card_flip.svga", binding.svgaCardFlip);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a late reward result from touching views after the dialog is gone.
        RxUtils.disposeSafely(requestDisposable);
        if (soundPlayer != null) {
            // Both loaded sounds, press (0) and flip (1), are stopped before the player is
            // released.
            soundPlayer.stopSound(0);
            soundPlayer.stopSound(1);
            soundPlayer.release();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Allows dismissal even after the host's state is saved, where a plain dismiss would
        // throw.
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.cardFirst.setOnClickListener(v -> {
            // A tap counts only when no request is pending and no reward has been won yet.
            if (clickable && !rewardClaimed) {
                clickable = false;
                selectedIndex = 0;
                soundPlayer.playSound(0);
                requestReward();
            }
        });
        binding.cardSecond.setOnClickListener(v -> {
            if (clickable && !rewardClaimed) {
                clickable = false;
                selectedIndex = 1;
                soundPlayer.playSound(0);
                requestReward();
            }
        });
        binding.cardThird.setOnClickListener(v -> {
            if (clickable && !rewardClaimed) {
                clickable = false;
                selectedIndex = 2;
                soundPlayer.playSound(0);
                requestReward();
            }
        });
        // Created after the listeners are set but before any tap can run, so playSound(0) in the
        // listeners has a player.
        initSoundPlayer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_daily_sign_in;
    }

    @Override
    public BaseDialogFragment showNow() {
        // Routes the base showNow through the stored host manager.
        showDialogAt();
        return this;
    }

    public static DailySignInDialog newInstance(androidx.fragment.app.FragmentManager manager) {
        DailySignInDialog dialog = new DailySignInDialog();
        // Stores the manager that showDialogAt later passes to showDialog.
        dialog.setHost(manager);
        return dialog;
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // Makes the dialog window fill the screen in both directions.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕尺寸
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = getDialog().getWindow();
            // Zero decor padding lets content and the positioned flip animation reach the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            //获取对话框当前的参数值
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(window);
            // Attributes are applied after configureWindow so the full-screen width and height are
            // set last.
            window.setAttributes(p);
            // A ColorDrawable with no color is transparent, which removes the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable());
        }
    }

    public DailySignInDialog showDialogAt() {
        showDialog(host);
        return this;
    }

    private void showRewardToast(int reward) {
        // The string resource takes the amount as a string argument; reward 50 is inserted as
        // "50".
        String hint = String.format(getResources().getString(R.string.msg_congrats_bd), String.valueOf(reward));
        Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
    }
}
