/*
 * Runs the free gems screen: a paged list of ad items loaded through the presenter, a rewarded
 * video button gated by a server watch status and a local interval, an offer wall button, and a
 * redeem button that routes by VIP status. Watching a video makes the ad callback call the reward
 * endpoint and show an award dialog; confirming it reloads both the watch status and the list.
 * loadPage keeps the page counter and reloads the watch status on every fresh load. That status
 * drives the cooldown countdown, which reloads the status when it runs out. Leaving through finish
 * may show an interstitial first.
 */
package com.torvivik.android.ui.adsgetcoin;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.base.recyclerview.view.EmptyView;
import com.torvivik.android.base.recyclerview.view.ErrorView;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.ActivityAdsGetCoinBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.MvpActivity;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.adsgetcoin.adapter.AdCoinAdapter;
import com.torvivik.android.ui.adsgetcoin.contract.ADGetCoinPresenter;
import com.torvivik.android.ui.adsgetcoin.contract.ADGetCoinView;
import com.torvivik.android.ui.adsgetcoin.entity.AdItem;
import com.torvivik.android.ui.adsgetcoin.entity.WatchStatus;
import com.torvivik.android.ui.adsgetcoin.presenter.ADGetCoinPresenterImpl;
import com.torvivik.android.ui.message.dialog.AwardDialog;
import com.torvivik.android.ui.pay.PayActivity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.util.offerwall.OfferWallHelper;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;
import com.torvivik.android.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ADGetCoinActivity extends MvpActivity<ActivityAdsGetCoinBinding, ADGetCoinPresenter, ADGetCoinView> implements ADGetCoinView {

    AdCoinAdapter adapter;

    /**
     * Page number last requested. Fresh loads in loadPage reset it to 1, and each load-more call
     * advances it by one.
     */
    private int page = 1;

    Disposable rewardDisposable;
    Disposable statusDisposable;

    /**
     * Static, so the time of the last earned reward survives across instances of this screen and
     * still gates the watch button after the screen is reopened. A value of 0 means no reward has
     * been earned yet in this process.
     */
    private static long lastVideoTime = 0;

    /**
     * Uptime in milliseconds when a dismissed video last triggered a reward request. It is kept
     * per instance and used to drop repeated dismiss callbacks.
     */
    private long lastAdShownTime = 0L;

    /**
     * Latest status from the server. It stays null until the first status response arrives, and
     * the watch button refuses to play while it is null.
     */
    WatchStatus watchStatus;

    CountDownTimer countDownTimer;

    private ValueAnimator pulseAnimator;

    LoadingDialog loadingDialog;

    private AwardDialog rewardDialog;


    /**
     * Preloads the interstitial for this screen on entry so checkInterstitialOnFinish can show it
     * right away. It is never loaded for VIP users (status 1).
     */
    private void showFreeGemsInterstitial() {
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            return;
        }
        AdHelper.getInstance(this).loadInterstitial("PLACEMENT_INTER_FREE_GEMS");
    }

    /**
     * Decides, on leaving the screen, whether to show the interstitial. A daily count caps it, and
     * a rate kept in DevicePrefs samples it.
     */
    private void checkInterstitialOnFinish() {
        int random = RandomUtil.randomInRange(0, 100);
        long adInterRate = DevicePrefs.getInstance().getAdInterFreeGemsRate();
        long adInterToday = DevicePrefs.getInstance().getAdInterFreeGemsToday();
        long adInterLimit = DevicePrefs.getInstance().getAdInterFreeGemsLimit();
        // Both parts must hold. For example, rate 30, limit 5, today 2 and a roll of 25 gives
        // true, while a roll of 30 or a count of 5 gives false.
        boolean show = adInterToday < adInterLimit && random < adInterRate;
        LogUtils.debug("ad free gems", "adInterRate = " + adInterRate);
        LogUtils.debug("ad free gems", "adInterToday = " + adInterToday);
        LogUtils.debug("ad free gems", "adInterLimit = " + adInterLimit);
        LogUtils.debug("ad free gems", "random = " + random);
        LogUtils.debug("ad free gems", "" + show);
        if (show) {
            // If the ad is not ready, nothing is shown and the daily count is not raised, so only
            // ads actually shown count toward the limit.
            if (AdHelper.getInstance(this).isInterstitialReady("PLACEMENT_INTER_FREE_GEMS")) {
                AdHelper.getInstance(this).registerCallback("PLACEMENT_INTER_FREE_GEMS", new AdHelper.AdCallback() {
                    @Override
                    public void onDismissed(boolean closedAndCompleted) {

                    }

                    @Override
                    public void onLoadResult(boolean loaded) {

                    }
                });
                AdHelper.getInstance(this).showInterstitial("PLACEMENT_INTER_FREE_GEMS");
                DevicePrefs.getInstance().increaseAdInterFreeGemsToday();
            }
        }
    }

    /**
     * Prepares the rewarded video unit and wires its callback. The callback both updates the ready
     * indicator and turns a dismissed video into a server reward request.
     */
    private void loadRewardedVideo() {
        // When the unit is already loaded, the indicator switches to ready at once. Otherwise a
        // load starts, and onLoadResult updates the indicator later.
        if (AdHelper.getInstance(this).isRewardedVideoReady("UNIT_ID_VIDEO_0")) {
            updateWatchVideoState(true);
        } else {
            AdHelper.getInstance(this).loadRewardedVideo("UNIT_ID_VIDEO_0");
        }

        AdHelper.getInstance(this).registerCallback("UNIT_ID_VIDEO_0", new AdHelper.AdCallback() {
            @Override
            public void onDismissed(boolean closedAndCompleted) {
                LogUtils.logValue("GETADS onClosedAndCompleted", closedAndCompleted);
                long now = SystemClock.uptimeMillis();
                // ignore repeated callbacks within 30 seconds
                if (now - lastAdShownTime > 30000) {
                    lastAdShownTime = now;
                    // The loading dialog is shown synchronously so it is on screen before the
                    // request starts. Both the success and error paths dismiss it.
                    loadingDialog = LoadingDialog.show(getSupportFragmentManager());
                    loadingDialog.showNow();
                    // A new random UUID and the current wall-clock time are sent with each reward
                    // request.
                    rewardDisposable = ApiClient.getSignedService()
                            .getAdReward(UUID.randomUUID().toString(), System.currentTimeMillis())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                                loadingDialog.dismissAllowingStateLoss();
                                EventBus.getDefault().post("EVENT_ME_UPDATE_USER_INFO");
                                rewardDialog = AwardDialog.newInstance(getSupportFragmentManager(), response.getData().getAwardCount(),-1);
                                rewardDialog.showNow();
                                // Confirming the award reloads the watch status, which may start
                                // the cooldown, and refreshes the list from page 1 before closing
                                // the dialog.
                                rewardDialog.setConfirmListener((View v) -> {
                                    loadWatchStatus();
                                    refreshList();
                                    rewardDialog.dismiss();
                                });
                                // Both the success and error paths dispose the subscription once
                                // it ends, so the field does not keep a finished request alive.
                                RxUtils.disposeSafely(rewardDisposable);
                            }, e -> {
                                loadingDialog.dismissAllowingStateLoss();
                                e.printStackTrace();
                                RxUtils.disposeSafely(rewardDisposable);
                            });
                }
            }

            @Override
            public void onLoadResult(boolean loaded) {
                LogUtils.logValue("GETADS onLoadingStatedChanged", loaded);
                updateWatchVideoState(loaded);
            }

            @Override
            public void onRewardEarned() {
                // Stamps the wall-clock time of the earned reward. The watch button compares
                // against it using the interval from DevicePrefs.
                lastVideoTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Builds the adapter and wires both load-more and pull-to-refresh to loadPage. It then starts
     * the first fresh load, which also fetches the watch status.
     */
    private void setupList() {
        adapter = new AdCoinAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        mBinding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        mBinding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> {
            loadPage(false);
        }, mBinding.recyclerView);
        mBinding.refreshLayout.setOnRefreshListener(() -> {
            loadPage(true);
        });
        loadPage(true);
    }

    private void refreshList() {
        loadPage(true);
    }

    /**
     * Shows the cached gem count right away, then fetches the watch status. A non-1 state shows
     * the countdown and starts it with the remaining milliseconds from the response.
     */
    private void loadWatchStatus() {
        mBinding.gemsText.setText(" " + String.valueOf(DevicePrefs.getInstance().getUserInfo().getGems()));
        statusDisposable = ApiClient.getSignedService()
                .getStatus(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    // Kept for the watch button check, even while the countdown is running.
                    watchStatus = response.getData();
                    if (response.getData().getState() == 1) {//可随时观看视频
                        mBinding.countdownText.setVisibility(View.GONE);
                    } else {//进入cd不允许观看视频
                        mBinding.countdownText.setVisibility(View.VISIBLE);
                        startCountdown(response.getData().getCountdownMillis());
                    }
                    RxUtils.disposeSafely(statusDisposable);
                }, e -> {
                    e.printStackTrace();
                    RxUtils.disposeSafely(statusDisposable);
                });
    }

    /**
     * Both the empty view and the error view retry with a fresh load, and only when a network is
     * available. If the empty state view is missing, neither retry handler is set.
     */
    private void setupEmptyViews() {
        EmptyView emptyView = (EmptyView) mBinding.stateLayout.getStateView(MultiStateView.STATE_EMPTY);
        if (emptyView == null) {
            return;
        }
        emptyView.setEmptyType(0);
        emptyView.setOnEmptyListener(() -> {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadPage(true);
            }
        });
        ErrorView errorView = (ErrorView) mBinding.stateLayout.getStateView(MultiStateView.STATE_ERROR);
        errorView.setOnRetryListener(() -> {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                loadPage(true);
            }
        });
    }

    /**
     * Runs an endless pulse on the pulse view. Each second it grows to 110% width and 130% height
     * while fading from half opacity to none, then restarts.
     */
    private void startPulseAnimation() {
        // Scale X property
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
        // Scale Y property
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f);
        // Alpha property
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5f, 0.0f);

        // Combine properties into one animator
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(mBinding.pulseView, scaleX, scaleY, alpha).setDuration(1000);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    /**
     * Called from onDestroy. The null check covers an activity destroyed before initViews started
     * the pulse.
     */
    private void stopPulseAnimation() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    /**
     * Chooses the page and asks the presenter for 20 items, passing freshPage through as well.
     */
    private void loadPage(boolean freshPage) {
        // A load-more on an empty list is treated as a fresh load, so the page restarts at 1
        // instead of jumping to 2. With one page loaded, load-more requests page 2, then page 3.
        if (freshPage || adapter.getData().size() == 0) {
            page = 1;
            loadWatchStatus();
        } else {
            ++page;
        }
        presenter.loadAdList(page, 20, freshPage);
    }

    @Override
    protected void initIntentArgs() {
        super.initIntentArgs();
    }

    @Override
    protected void initViews() {
        initStatusBar();
        OfferWallHelper.start(this, "", "");

        loadRewardedVideo();
        showFreeGemsInterstitial();

        updateWatchVideoState(true);
        mBinding.offerWallButton.setOnClickListener(this::handleClick);
        mBinding.watchVideoButton.setOnClickListener(this::handleClick);
        mBinding.backButton.setOnClickListener(this::handleClick);
        mBinding.redeemButton.setOnClickListener(this::handleClick);
        setupList();
        setupEmptyViews();
        startPulseAnimation();
    }

    public void showVideoAd() {
        AdHelper.getInstance(context).showRewardedVideo("UNIT_ID_VIDEO_0");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ADGetCoinActivity.class));
    }

    /**
     * Routes the four buttons by view id. Ids not listed fall through without effect.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_redeem:
                MobclickAgent.onEvent(context, "free_gem_redeem");
                // VIP users go to the pay screen; others go to the subscription screen.
                if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                    PayActivity.start(getApplicationContext());
                } else {
                    SubscriptionActivity.start(ADGetCoinActivity.this);
                }
                break;
            case R.id.btn_watch_video:
                // Plays only when a status with state 1 has arrived and more than the interval has
                // passed since the last earned reward. For example, with a 60 second interval and
                // a reward 45 seconds ago, the toast is shown instead.
                if (watchStatus != null && watchStatus.getState() == 1
                        && System.currentTimeMillis() - lastVideoTime > DevicePrefs.getInstance().getAdVideoWatchInterval() * 1000L) {
                    showVideoAd();
                    MobclickAgent.onEvent(context, "free_gem_video");
                } else {
                    ToastUtils2.show(false, getString(R.string.video_not_ready_yet), 2131231530);
                }
                break;
            case R.id.btn_offer_video:
                OfferWallHelper.show(ADGetCoinActivity.this);
                MobclickAgent.onEvent(context, "free_gem_fyber");
                break;
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the interstitial check happens whenever finish is called,
        // including from the back button.
        checkInterstitialOnFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also dismisses a still visible award dialog with state loss allowed, since the activity
        // state may already be saved.
        stopPulseAnimation();
        if (rewardDialog != null && rewardDialog.isDialogShowing()) {
            rewardDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume so a change in VIP status while away updates the screen. VIP
        // hides the watch button and relabels redeem as store.
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            mBinding.watchVideoButton.setVisibility(View.GONE);
            mBinding.redeemLabel.setText(getString(R.string.store));

        } else {
            mBinding.watchVideoButton.setVisibility(View.VISIBLE);
            mBinding.redeemLabel.setText(getString(R.string.BlueCoin));
        }
    }

    /**
     * Restarts the cooldown display with one tick per second. Any running timer is cancelled first
     * so two timers never write the text at once.
     */
    private void startCountdown(long countdownMillis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        System.currentTimeMillis();
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remainder into days, hours, minutes and seconds, but only minutes and
                // seconds are shown. For example, 3,725,000 ms gives 0 days; dropping 1 hour
                // leaves 125,000, which gives minute 2 and seconds 5, shown as 02 and 05.
                long showDay = millisUntilFinished / (1000 * 60 * 60 * 24);
                long showHour = millisUntilFinished - showDay * (1000 * 60 * 60 * 24);
                showHour = showHour - showHour / (1000 * 60 * 60) * (1000 * 60 * 60);
                long minute = showHour / (1000 * 60);

                long showSecond = showHour - minute * (1000 * 60);
                long seconds = showSecond / 1000;
                // Zero-pads both fields to two digits for the format string.
                String mStr = minute + "";
                if (minute < 10) {
                    mStr = "0" + minute;
                }
                String ssStr = seconds + "";
                if (seconds < 10) {
                    ssStr = "0" + seconds;
                }
                mBinding.countdownText.setText(String.format(getString(R.string.support_count), mStr, ssStr));

            }

            @Override
            public void onFinish() {
                mBinding.countdownText.setText(String.format(getString(R.string.support_count), "00", "00"));
                // When the cooldown ends, the status is fetched again. That hides the countdown if
                // the server now allows a video, or starts a new one.
                loadWatchStatus();
            }
        }.start();
    }

    /**
     * Switches between the loading and ready views by asking AdHelper whether the unit is ready
     * now. Returns early if the binding has no loading view.
     */
    private void updateWatchVideoState(boolean isReady) {
        LogUtils.debug("GET_COIN_ADS", "changeWatchVideoState :");
        if (mBinding.videoLoadingView == null) {
            return;
        }
        if (AdHelper.getInstance(context).isRewardedVideoReady("UNIT_ID_VIDEO_0")) {
            mBinding.videoLoadingView.setVisibility(View.GONE);
            mBinding.videoReadyView.setVisibility(View.VISIBLE);
        } else {
            mBinding.videoLoadingView.setVisibility(View.VISIBLE);
            mBinding.videoReadyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ads_get_coin;
    }

    @Override
    protected ADGetCoinPresenter createPresenter() {
        return new ADGetCoinPresenterImpl();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void showItems(BaseResponse<ArrayList<AdItem>> response) {
        // Replaces the whole list and scrolls back to the top.
        adapter.setNewData(response.getData());
        mBinding.recyclerView.scrollToPosition(0);
    }

    @Override
    public void showEmpty() {
        if (adapter.getItemCount() > 0) {
            mBinding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            mBinding.stateLayout.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        if (adapter.getItemCount() > 0) {
            mBinding.stateLayout.setViewState(MultiStateView.STATE_EMPTY);
        } else {
            mBinding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh spinner and ends the current load-more, then picks the content
        // or empty state by item count.
        mBinding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
        if (adapter.getItemCount() > 0) {
            mBinding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            mBinding.stateLayout.setViewState(MultiStateView.STATE_EMPTY);
        }
    }

    @Override
    public void showPagedData(BaseResponse<ArrayList<AdItem>> response) {
        ArrayList<AdItem> data = response.getData();
        // A null or empty page marks the list as fully loaded, so load-more stops being offered.
        if (data != null && data.size() > 0) {
            adapter.addData(data);
        } else {
            adapter.loadMoreEnd();
        }
    }
}
