/*
 * Runs a lucky wheel screen where each spin is paid for with a rewarded video. Pressing play
 * requests the video. When the video is dismissed, the callback starts the spin, unregisters
 * itself and preloads the next video. The spin start asks the presenter for the reward, showReward
 * picks the matching prize on the panel and logs it, and the spin finish shows that prize in a
 * dialog. Panel data is loaded when intent arguments are read and again on every resume.
 */
package com.torvivik.android.ui.adsgetcoin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.binding.ActivityNineLuckyPanelBinding;
import com.torvivik.android.base.MvpActivity;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.NineLuckyPanelInfo;
import com.torvivik.android.model.response.NineLuckyPanelReward;
import com.torvivik.android.ui.adsgetcoin.bean.LuckyPanelItem;
import com.torvivik.android.ui.adsgetcoin.contract.NineLuckyPanelPresenter;
import com.torvivik.android.ui.adsgetcoin.contract.NineLuckyPanelView;
import com.torvivik.android.ui.adsgetcoin.presenter.NineLuckyPanelPresenterImpl;
import com.torvivik.android.util.ToastUtils;

import java.util.HashMap;

public class NineLuckyPanelActivity extends MvpActivity<ActivityNineLuckyPanelBinding, NineLuckyPanelPresenter, NineLuckyPanelView> implements NineLuckyPanelView {

    private LuckyPanelItem rewardResult;
    /**
     * Set once a video has been asked for. onLoadResult shows the video only while this flag is
     * set, then clears it.
     */
    private boolean waitingForAd;

    /**
     * Registered on each play request and unregistered on dismiss and in onDestroy. It stays
     * attached only from a play request until the video is dismissed or the screen is destroyed.
     */
    private AdHelper.AdCallback adListener = new AdHelper.AdCallback() {
        @Override
        public void onDismissed(boolean closedAndCompleted) {
            // The spin begins once the video closes, whether or not it was watched to the end,
            // since closedAndCompleted is not read.
            resetWheel();
            AdHelper.getInstance(getApplicationContext()).unregisterCallback("UNIT_ID_VIDEO_1", adListener);
            AdHelper.getInstance(getApplicationContext()).loadRewardedVideo("UNIT_ID_VIDEO_1");
        }

        @Override
        public void onLoadFailed() {
            super.onLoadFailed();
            mBinding.panelView.setLoadingAd(false);
            ToastUtils.show(SocialApplication.getInstance().getString(R.string.ad_load_failed));
            MobclickAgent.onEvent(getApplicationContext(), "spin_ad_load_failed");
        }

        @Override
        public void onLoadResult(boolean loaded) {
            if (loaded && AdHelper.getInstance(getApplicationContext()).isRewardedVideoReady("UNIT_ID_VIDEO_1") && waitingForAd) {
                mBinding.panelView.setLoadingAd(false);
                AdHelper.getInstance(context).showRewardedVideo("UNIT_ID_VIDEO_1");
                waitingForAd = false;
            }
        }
    };

    /**
     * Ignores presses while the wheel is turning. The show call is made even when the video is not
     * ready, and waitingForAd lets a later load result show it.
     */
    private void requestVideoAd() {
        if (mBinding.panelView.isRunning()) {
            return;
        }
        AdHelper.getInstance(context).registerCallback("UNIT_ID_VIDEO_1", adListener);
        if (!AdHelper.getInstance(this).isRewardedVideoReady("UNIT_ID_VIDEO_1")) {
            mBinding.panelView.setLoadingAd(true);
        } else {
            mBinding.panelView.setLoadingAd(false);
        }
        AdHelper.getInstance(context).showRewardedVideo("UNIT_ID_VIDEO_1");
        waitingForAd = true;
    }

    private void showResultDialog() {
        // Waits 800 ms after the spin ends before showing the prize last chosen in showReward.
        mBinding.getRoot().postDelayed(() -> {
            RewardDialogFragment.newInstance(getSupportFragmentManager(), rewardResult).showNow();
        }, 800);
    }

    private void resetWheel() {
        mBinding.panelView.startSpin();
    }

    @Override
    protected void initIntentArgs() {
        super.initIntentArgs();
        presenter.loadPanel();
    }

    @Override
    protected void initViews() {
        mBinding.panelView.setGameListener(new SpinGameListener() {
            @Override
            public void onPlayClick() {
                requestVideoAd();
            }

            @Override
            public void onSpinStarted() {
                presenter.requestReward();
            }

            @Override
            public void onSpinFinished() {
                showResultDialog();
            }
        });
        mBinding.backButton.setOnClickListener(view -> onBackPressed());
    }

    @Override
    public void showPanelInfo(BaseResponse<NineLuckyPanelInfo> response) {
        mBinding.panelView.setData(response.getData());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdHelper.getInstance(getApplicationContext()).unregisterCallback("UNIT_ID_VIDEO_1", adListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadPanel();
    }

    @Override
    public void showReward(BaseResponse<NineLuckyPanelReward> response) {
        // The panel maps the server reward to one of its items, which is kept for the result
        // dialog. Type 1 is logged as a gem event and any other type as a diamond event, with the
        // amount as the number parameter.
        rewardResult = mBinding.panelView.selectPrize(response.getData());
        HashMap<String, String> params = new HashMap<>();
        params.put("number", String.valueOf(rewardResult.getAmount()));
        if (rewardResult.getType() == 1) {
            MobclickAgent.onEvent(getApplicationContext(), "get_free_gem", params);
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "get_free_diamond", params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nine_lucky_panel;
    }

    @Override
    protected NineLuckyPanelPresenter createPresenter() {
        return new NineLuckyPanelPresenterImpl();
    }

    @Override
    protected boolean isDataBindingEnabled() {
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        mBinding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {

    }

    public static Intent start(Context context) {
        Intent intent = new Intent(context, NineLuckyPanelActivity.class);
        // Starting an activity from a non-activity context needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return intent;
    }
}
