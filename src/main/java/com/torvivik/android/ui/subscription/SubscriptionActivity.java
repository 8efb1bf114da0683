/*
 * Runs a subscription purchase screen with two pagers: an endlessly scrolling banner carousel with
 * dot indicators, and a tabbed pager of payment channels where each tab holds a
 * SubscriptionFragment with selectable products. At startup it reads the POSITION and START_TYPE
 * extras, logs a show event, opens a loading dialog, asks the presenter for payment config, and
 * builds the channel tabs at once if a cached channel list exists. showPayChannels caches each
 * fresh list but builds tabs only if none were built yet, which the hasProducts flag tracks. The
 * buy button takes the first fragment that has a selected product and routes by its from-type to
 * Play billing, a gem exchange, or a server-created order opened in a web page. Closing may first
 * show a retention dialog, and every finish may show an interstitial ad. Event bus messages start
 * or stop the banner timer or close the screen after payment.
 */
package com.torvivik.android.ui.subscription;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cloud.im.res.text.MessageTextUtils;
import com.cloud.im.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.helper.AnalyticsTracker;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.binding.SubscriptionBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.VipChannelCachePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.VipGuide;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.model.response.PayUrlResponse;
import com.torvivik.android.model.response.SubscriptionProduct;
import com.torvivik.android.ui.adsgetcoin.ADGetCoinActivity;
import com.torvivik.android.ui.dialog.ExitPurchaseDialog;
import com.torvivik.android.ui.dialog.MessageDialog;
import com.torvivik.android.ui.order.OrderRecordsActivity;
import com.torvivik.android.ui.pay.PayTabViews;
import com.torvivik.android.ui.s.a.VipPaymentView;
import com.torvivik.android.ui.s.a.VipPaymentPresenter;
import com.torvivik.android.ui.payment.PaymentPresenter;
import com.torvivik.android.ui.subscription.banner.BannerAdapter;
import com.torvivik.android.ui.subscription.fragment.SubscriptionFragment;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;
import com.torvivik.android.widget.WebViewManager;
import com.torvivik.android.widget.tab.CustomTabBean;

import f.p.a.c.analytics.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionActivity extends MvpFragment<SubscriptionBinding, VipPaymentPresenter, VipPaymentView> implements VipPaymentView, ViewPager.OnPageChangeListener {

    /**
     * Banner carousel adapter, created in setupViewPager; autoScrollBanner returns early while it
     * is still null.
     */
    private BannerAdapter pagerAdapter;
    /**
     * Auto-scroll ticker subscription; startBannerTimer replaces it, and pause or destroy disposes
     * it.
     */
    private io.reactivex.disposables.Disposable bannerTimer;
    /**
     * Banner page types in display order; its size is the modulus that maps the pager's large item
     * index back to a real page and its indicator dot.
     */
    private List<Integer> pageTypes;
    /**
     * Banner page to open first, from the POSITION extra (default 0); setupViewPager may lower it
     * by one, and the value 10000 makes finish and onVipClick send the new-user cancel and confirm
     * events.
     */
    private int position;
    /**
     * Retention dialog, built on first use and then reused for each later close attempt.
     */
    private ExitPurchaseDialog retryDialog;
    private MessageDialog couponDialog;
    /**
     * Loading dialog opened in initViews; dismissLoading is the only place that closes it.
     */
    private LoadingDialog progressDialog;
    /**
     * Reused buffer that is cleared and refilled from the chosen fragment on each Play purchase.
     */
    private List<String> productIds = new ArrayList<>();
    /**
     * Set by onVipClick in the web-payment branch and read later by openPayment as the web page
     * title.
     */
    private String payPageTitle;
    /**
     * Endless pulse animation; onDestroy removes its listeners and cancels it.
     */
    private ValueAnimator pulseAnimator;
    /**
     * Traffic source read once in initViews; attached to the show and click events and passed on
     * to order creation.
     */
    private String source;

    /**
     * Tab descriptors kept parallel to fragments, so index i of both lists refers to the same
     * visible channel.
     */
    private List<CustomTabBean> tabItems;
    /**
     * One fragment per visible channel; stays null until setupTabs runs, which onVipClick checks
     * before paying.
     */
    private ArrayList<Fragment> fragments;
    //防止channels重复加载
    private boolean hasProducts;

    /**
     * Product id of the channel tab to preselect, from the START_TYPE extra; if no visible channel
     * has this id, the first tab stays selected.
     */
    private int startType = -1;

    /**
     * Becomes true once the exit dialog has been shown; from then on, clicks carry
     * sub_source=keep_vip and orders are created with flag 1 instead of 0.
     */
    private boolean keepVip;

    /**
     * Grows and fades the view behind the buy button on a one-second loop. Each cycle runs from
     * scale 1 to 1.4 and then restarts.
     */
    private void startPulseAnimation() {
        // Width at rest: 88% of the screen width minus 20dp.
        float baseWidth = ScreenUtils.getScreenWidth() * 0.88f - ScreenUtils.dpToPx(20);

        pulseAnimator = ValueAnimator.ofFloat(1f, 1.4f);

        // The same LayoutParams object is changed and reapplied on every frame, and each
        // setLayoutParams call asks for a new layout.
        ConstraintLayout.LayoutParams para = (ConstraintLayout.LayoutParams) binding.pulseView.getLayoutParams();

        pulseAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();

            // At value 1 the extra term is zero, so width equals baseWidth. At 1.4 it adds
            // dpToPx(63) times 0.4.
            para.width = (int) (baseWidth + ScreenUtils.dpToPx((int) (45 * value)) * (value - 1));
            // Keeps a 335:45 aspect ratio scaled by value; for example, with a baseWidth of 300px
            // the height goes from about 40px to about 56px.
            para.height = (int) (baseWidth / 335 * 45 * value);

            // Alpha falls linearly from 0.48 at value 1 to 0 at value 1.4, so the ring vanishes as
            // it reaches full size.
            binding.pulseView.setAlpha((1.4f - value) * 1.2f);
            binding.pulseView.setLayoutParams(para);
        });

        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setDuration(1000);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    /**
     * Decides whether to show an interstitial on close, using a daily cap and a random draw
     * against the stored rate. When an ad is due but not loaded, a load is started so one can be
     * ready next time.
     */
    private void showInterstitialAd() {
        if (AdHelper.isAdsDisabled()) {
            return;
        }
        MobclickAgent.onEvent(this, "inter_vip_finish");
        // The rate is compared against a draw starting at 0; for example, a rate of 30 shows the
        // ad only when the draw is below 30.
        int random = RandomUtil.randomInRange(0, 100);
        long adInterVipRate = DevicePrefs.getInstance().getAdInterVipRate();
        long adInterVipToday = DevicePrefs.getInstance().getAdInterVipToday();
        long adInterVipLimit = DevicePrefs.getInstance().getAdInterVipLimit();
        // A counter equal to the limit fails the check, so at most limit ads are shown per day.
        boolean isShowAd = (adInterVipToday < adInterVipLimit) && (random < adInterVipRate);
        LogUtils.log("ad vip", "adInterVipRate = "+adInterVipRate);
        LogUtils.log("ad vip", "adInterVipToday = "+adInterVipToday);
        LogUtils.log("ad vip", "adInterVipLimit = "+adInterVipLimit);
        LogUtils.log("ad vip", "random = "+random);
        LogUtils.log("ad vip", "isShowAd = "+isShowAd);

        if (isShowAd) {
            MobclickAgent.onEvent(this, "inter_vip_show");
            if (AdHelper.getInstance(this).isInterstitialReady("PLACEMENT_INTER_VIP")) {
                // After the shown ad closes, the next one is loaded straight away.
                AdHelper.getInstance(this).registerCallback("PLACEMENT_INTER_VIP", new AdHelper.AdCallback() {
                    @Override
                    public void onLoadResult(boolean success) {

                    }

                    @Override
                    public void onDismissed(boolean success) {
                        AdHelper.getInstance(SubscriptionActivity.this).loadInterstitial("PLACEMENT_INTER_VIP");
                    }
                });
                AdHelper.getInstance(this).showInterstitial("PLACEMENT_INTER_VIP");
                // The daily counter rises only when an ad was actually ready and shown, so failed
                // attempts do not use up the cap.
                DevicePrefs.getInstance().increaseAdInterVipToday();
                MobclickAgent.onEvent(this, "inter_vip_show_success");
            } else {
                AdHelper.getInstance(this).loadInterstitial("PLACEMENT_INTER_VIP");
                MobclickAgent.onEvent(this, "inter_vip_show_failed");
            }
        }
    }

    /**
     * Builds the banner page list and starts the carousel on the page chosen by position. Pages 0
     * to 5 are always present; page 6 is added only when position is 6, and page 7 only when the
     * guide may be shown.
     */
    private void setupViewPager() {
        pageTypes = new ArrayList<>();
        pageTypes.add(0);
        pageTypes.add(1);
        pageTypes.add(2);
        pageTypes.add(3);
        pageTypes.add(4);
        pageTypes.add(5);
        boolean hasNewUser = false;
        if (position == 6) {
            pageTypes.add(6);
            hasNewUser = true;
        }

        if (VipGuide.getInstance().canShowGuide()) {
            pageTypes.add(7);
            // without the new-user page the guide page sits one index lower
            if (!hasNewUser && position == 7) {
                position--;
            }
        }

        pagerAdapter = new BannerAdapter(pageTypes);

        binding.bannerPager.setAdapter(pagerAdapter);
        binding.bannerPager.addOnPageChangeListener(this);
        // Adds a multiple of the page count, so item % size still equals position; for example,
        // with 7 pages and position 2 the item is 7002, and 7002 % 7 = 2.
        binding.bannerPager.setCurrentItem(pageTypes.size() * 1000 + position);
        setupIndicators();
    }
    /**
     * Rebuilds one indicator dot per banner page. The dot for the current page keeps the
     * drawable's natural size, and the others are 4dp squares, all with a 4dp right margin.
     * updateIndicator later resizes these same views in place.
     */
    private void setupIndicators() {
        binding.indicatorLayout.removeAllViews();
        int count = pageTypes.size();
        int currentPos = binding.bannerPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            int gap = ScreenUtils.dpToPx(4);
            imageView.setBackgroundResource(R.drawable.vip_indicator);
            LinearLayout.LayoutParams lp;
            if (currentPos % count == i) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                lp = new LinearLayout.LayoutParams(gap, gap);
            }
            lp.rightMargin = gap;
            binding.indicatorLayout.addView(imageView, lp);
            imageView.setSelected(currentPos % count == i);
        }
    }

    /**
     * Every exit path runs through here, including the purchase-success handlers, so the close
     * event and the possible interstitial also follow a successful payment.
     */
    @Override
    public void finish() {
        if (position == 10000) {
            // 新人专享
            FirebaseTracker.getInstance().logEvent("vip_buy_new_user_window_cancel");
            EventReporter.getInstance().sendSimpleEvent("vip_buy_new_user_window_cancel");
        }
        MobclickAgent.onEvent(SocialApplication.getInstance(), "vip_dialog_close");
        showInterstitialAd();
        // The bus event is posted only after the base finish has run.
        super.finish();
        org.greenrobot.eventbus.EventBus.getDefault().post("EVENT_FINISH_CALLING_NO_VIP");
        // Calling this after finish makes the exit use the fade-out animation instead of the
        // default transition.
        overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_alpha_hide);
    }

    /**
     * Reads the banner position (default 0) and the preselected channel id (default -1); a failure
     * here leaves both at those values.
     */
    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        try {
            Intent intent = getIntent();
            position = intent.getIntExtra("POSITION", 0);
            startType = intent.getIntExtra("START_TYPE", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

        // Status 0 marks a plain visit; showExitDialog later changes it to 1.
        EventTracker.getInstance().setStatus(0);
        source = EventTracker.getInstance().getSource();
        HashMap<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        if (!TextUtils.isEmpty(source)) {
            params.put("source", source);
        }
        // Stores the opening banner position so it is available after this screen is gone.
        DevicePrefs.getInstance().setKeyLastClickVipPosition(position);

        MobclickAgent.onEvent(SocialApplication.getInstance(), "vip_show", params);
        AnalyticsTracker.getInstance().logEvent("vip_show");
        FirebaseTracker.getInstance().logEventWithParams("vip_show", params);
        EventReporter.getInstance().sendEventWithMap("vip_show", params);
        //vip弹框
        EventTracker2.getInstance().reportAction("k_vip_show");



        // The base views are set up before the banner, because setupViewPager and setupIndicators
        // work on the bound views.
        setupBaseViews();
        setupViewPager();
        binding.closeView.setOnClickListener(v -> {

            // Switch value 1 routes the close button to the retention dialog; handleBack applies
            // the same rule to the back key.
            if (DevicePrefs.getInstance().getBuyVipCloseWindowsSwitch() == 1) {
                showExitDialog();
            } else {
                finish();
            }

        });

        // This dialog stays up until dismissLoading() dismisses it.
        progressDialog = LoadingDialog.show(this.getSupportFragmentManager());

        binding.buyButton.setOnClickListener(this::onVipClick);


        // Requests payment channel data from the presenter; showPayChannels receives the channel
        // list.
        presenter.loadPaymentConfig(2);
        // A cached list from an earlier run lets the tabs appear before any response; hasProducts
        // then stops showPayChannels from building them a second time.
        ArrayList<ChannelList.Channel2> channels = VipChannelCachePrefs.getInstance().getVipChannelCache();
        if (channels != null && channels.size() > 0) {
            hasProducts = true;
            setupTabs(channels);
        }
        startPulseAnimation();


        binding.vipOrderView.setOnClickListener(view -> {   //订阅记录
            MobclickAgent.onEvent(SocialApplication.getInstance(), "order_vip_click");
            OrderRecordsActivity.start(SubscriptionActivity.this);
        });

        binding.getCoinView.setOnClickListener(view -> ADGetCoinActivity.start(this));

        // Turns the terms and policy words into links that open the matching page. The match
        // ignores case, and a click on any other text does nothing. Selecting a channel page
        // replaces this text.
        binding.tipsTextView.setText(MessageTextUtils.buildClickableText(getString(R.string.terms_and_policy),
                new String[]{getString(R.string.terms), getString(R.string.policy)},
                0xFF6883FF,
                clickStr -> {
                    if (!TextUtils.isEmpty(clickStr)) {
                        if (clickStr.equalsIgnoreCase(getString(R.string.terms))) {
                            WebViewManager.open(SubscriptionActivity.this, "http://www.app.example/terms.html", getString(R.string.terms));
                        } else if (clickStr.equalsIgnoreCase(getString(R.string.policy))) {
                            WebViewManager.open(SubscriptionActivity.this, "http://www.app.example/policy.html", getString(R.string.policy));
                        }
                    }
                }, binding.tipsTextView));

        binding.orderRecordsView.setOnClickListener(v -> OrderRecordsActivity.start(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription;
    }

    /**
     * Moves the banner forward one item on each timer tick, and wraps to item 0 when the adapter's
     * last item is passed.
     */
    public void autoScrollBanner() {
        if (pagerAdapter == null) {
            return;
        }
        // Adapters that do not allow auto-scroll keep the banner still even while the timer runs.
        if (!pagerAdapter.isAutoScroll()) {
            return;
        }
        if (pageTypes.size() <= 0) {
            return;
        }
        int currentItem = binding.bannerPager.getCurrentItem();
        currentItem++;
        if (currentItem >= pagerAdapter.getCount()) {
            currentItem = 0;
        }
        binding.bannerPager.setCurrentItem(currentItem);
    }

    @Override
    protected boolean isDataBindingEnabled() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Converts the large pager index into a real page number; for example, with 7 pages, item
        // 7010 lights dot 3.
        updateIndicator(position % pageTypes.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_no_anim, R.anim.anim_alpha_hide);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also stops the ticker for the finishing case that onPause skips.
        stopBannerTimer();
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }
    }

    /**
     * Runs on the main thread. Only a successful purchase is handled here; it is reported, a toast
     * is shown, and the screen closes. Failures are ignored by this handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        if (event.isSuccess()) {
            PurchaseReporter.reportPurchase(event.getPurchase());

            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.purchase_success), R.drawable.icon_toast_success);
            finish();
        }
    }

    /**
     * Receives plain string events on the posting thread, EventBus's default mode; strings not
     * listed here are ignored.
     */
    @Override
    @Subscribe
    public void onMessageEvent(String s) {
        switch (s) {
            case "START_ONLINE_BANNER_TIMER":
                startBannerTimer();
                break;
            case "STOP_ONLINE_BANNER_TIMER":
                stopBannerTimer();
                break;
            case "EVENT_PAYPAL_SUCCESS":
                finish();
                break;
        }
    }

    /**
     * Disposes any running ticker first, so repeated resumes never stack timers. The first tick
     * comes after 3 seconds, then one every 3 seconds; observeOn delivers each tick on the main
     * thread, where the pager may be touched. Errors are swallowed, which ends the ticker without
     * a crash.
     */
    private void startBannerTimer() {
        stopBannerTimer();
        bannerTimer = io.reactivex.Observable.interval(3L, 3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> autoScrollBanner(), throwable -> {

                });
    }

    private void stopBannerTimer() {
        RxUtils.disposeSafely(bannerTimer);
    }

    /**
     * When the screen is finishing, the timer is left running here and onDestroy stops it.
     */
    @Override
    public void onPause() {
        super.onPause();
        boolean isFinishing = isFinishing();
        if (!isFinishing) {
            stopBannerTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the banner scrolls only while the screen is in the foreground.
        startBannerTimer();
    }

    /**
     * Built once and reused; the listeners are set again on every show. Confirming opens the coin
     * page and closes this screen.
     */
    private void showGetCoinDialog() {
        if (couponDialog == null) {
            couponDialog = MessageDialog.newInstance(getSupportFragmentManager(), true, true,
                    getString(R.string.exchange_for_coins), getString(R.string.exchange_vip_sub_content), getString(R.string.get_coupon), getString(R.string.charge_coins));
        }
        couponDialog.setCancelListener(v -> couponDialog.dismiss());
        couponDialog.setOkListener(v -> {
            ADGetCoinActivity.start(this);
            couponDialog.dismiss();
            finish();
        });
        couponDialog.show();
    }

    /**
     * Status 200 shows a success toast and closes the screen, and status 1003 offers the coin
     * dialog. A null result or any other status is ignored.
     */
    @Override
    public void showExchangeResult(BaseResponse<String> result) {
        if (result != null) {
            if (result.getStatus() == 200) {
                ToastUtils2.showToast(false, getString(R.string.pay_success), R.drawable.icon_toast_success);
                finish();
            }
            if (result.getStatus() == 1003) {
                showGetCoinDialog();
            }
        }
    }

    //退出的弹框
    private void showExitDialog() {
        // The dialog and its cancel listener are created only once; cancelling both dismisses the
        // dialog and closes the screen.
        if (retryDialog == null) {
            retryDialog = ExitPurchaseDialog.newInstance(getSupportFragmentManager(), 1001);
            retryDialog.setCancelListener(v -> {
                        retryDialog.dismiss();
                        finish();
                    }
            );
        }
        retryDialog.showDialog();
        // Marks the user as retained, which changes the analytics and order flag of any later
        // purchase.
        keepVip = true;
        EventTracker.getInstance().setStatus(1);
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Picks the screen class from the stored style: 1 to 3 open SubscriptionActivity2 with
     * intent_style set (for example, style 2 gives intent_style 2); any other value opens this
     * class. Android requires FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent;
        int style = DevicePrefs.getInstance().getSubscriptionStyle();
        if (style >= 1 && style <= 3) {
            intent = new Intent(context, SubscriptionActivity2.class);
            intent.putExtra("intent_style", style);
        } else {
            intent = new Intent(context, SubscriptionActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    /**
     * Resizes the existing dots with the same sizes as setupIndicators, without rebuilding them,
     * and does nothing before any dots exist.
     */
    private void updateIndicator(int position) {
        int count = binding.indicatorLayout.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View child = binding.indicatorLayout.getChildAt(i);
            int gap = ScreenUtils.dpToPx(4);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (position == i) {
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                lp.width = gap;
                lp.height = gap;
            }
            child.setLayoutParams(lp);
            child.setSelected(position == i);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void finishView() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void dismissLoading() {
        // The state-loss variant lets this run even after the activity has saved its state.
        progressDialog.dismissAllowingStateLoss();
    }

    @Override
    protected VipPaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    /**
     * Same switch as the close button: value 1 shows the retention dialog instead of going back.
     */
    @Override
    public void handleBack() {
        if (DevicePrefs.getInstance().getBuyVipCloseWindowsSwitch() != 1) {
            super.handleBack();
        } else {
            showExitDialog();
        }
    }


    //点击buy now
    private void onVipClick(View view) {
        EventTracker2.getInstance().reportAction("k_vip_click");
        if (position == 10000) {
            // 新人专享
            FirebaseTracker.getInstance().logEvent("vip_buy_new_user_window_confirm");
            EventReporter.getInstance().sendSimpleEvent("vip_buy_new_user_window_confirm");
        }
        Map<String, Object> report = new HashMap<>();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof SubscriptionFragment && ((SubscriptionFragment) fragment).getSelectedProduct() != null) {
                if (((SubscriptionFragment) fragment).getFromType() == 1) {//Google
                    report.put("af_channel", "GOOGLE");
                    payGoogle((SubscriptionFragment) fragment);
                } else if (((SubscriptionFragment) fragment).getFromType() == 10) {//Gem
                    report.put("af_channel", "Gaga");
                    payGem((SubscriptionFragment) fragment);
                } else {//paypal
                    report.put("af_channel", "PAYPAL");
                    // Kept for openPayment, which uses it as the title of the payment web page.
                    payPageTitle = ((SubscriptionFragment) fragment).getFromTitle();
                    payPaypal((SubscriptionFragment) fragment);
                }
                if (!TextUtils.isEmpty(source)) {
                    report.put("source", source);
                }
                if (keepVip) {
                    report.put("sub_source", "keep_vip");
                }
                // These events are logged even if the chosen pay method stops early on an error
                // toast.
                AnalyticsTracker.getInstance().logEventWithMap("vip_click", report);
                FirebaseTracker.getInstance().logEventWithMap("vip_click", report);
                EventReporter.getInstance().sendEventWithObject("vip_click", report);
                break;
            }
        }
    }

    /**
     * Skips logging when the product has no platform id.
     */
    private void reportProductClick(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("platformProductId", productId);
        MobclickAgent.onEvent(SocialApplication.getInstance(), "vip_item_continue", params);
    }

    private void payPaypal(SubscriptionFragment fragment) {
        if (fragment == null) {
            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        SubscriptionProduct product = fragment.getSelectedProduct();
        if (product == null) {
            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        reportProductClick(product.getPlatformProductId());
        // The last argument is 1 once the exit dialog has been shown and 0 otherwise.
        presenter.createOrder(product.getPlatformProductId(), product.getId(), source, keepVip ? 1 : 0);
        progressDialog.updateViewSelf();
    }

    /**
     * Opens the returned payment URL in a web page titled with payPageTitle; an empty URL shows a
     * failure toast instead.
     */
    @Override
    public void openPayment(BaseResponse<PayUrlResponse> data) {
        if (data != null) {
            final String payUrl = data.getData().getUrl();
            if (TextUtils.isEmpty(payUrl)) {
                ToastUtils2.showToast(false, getString(R.string.pay_failed), R.drawable.icon_toast_error);
            } else {
                WebViewActivity.startWithTitle(SocialApplication.getInstance(), payUrl, payPageTitle);
            }
        }
    }

    //点击Google
    private void payGoogle(SubscriptionFragment fragment) {
        if (fragment == null) {
            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        int index = fragment.getSelectedPosition();
        productIds.clear();
        productIds.addAll(fragment.getProductIds());
        if (productIds.size() == 0) {
            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        String targetProductId = productIds.get(index);

        BillingManager billingManager = BillingManager.getInstance(this);
        com.android.billingclient.api.SkuDetails targetSkuDetail = null;
        if (billingManager.skuDetailsList != null && billingManager.skuDetailsList.size() > 0) {
            for (int i = 0; i < billingManager.skuDetailsList.size(); i++) {
                com.android.billingclient.api.SkuDetails skuDetail = billingManager.skuDetailsList.get(i);
                if (TextUtils.equals(targetProductId, skuDetail.getSku())) {
                    targetSkuDetail = skuDetail;
                    break;
                }
            }
        }
        if (targetSkuDetail == null) {

            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        reportProductClick(targetProductId);
        // The source is handed to the tracker before the purchase flow starts.
        EventTracker.getInstance().setSource(source);
        billingManager.launchPurchaseFlow(this, targetSkuDetail, null);
    }

    /**
     * Exchanges gems for the selected product, using its server id rather than its platform id.
     */
    private void payGem(SubscriptionFragment fragment) {
        if (fragment == null) {
            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        SubscriptionProduct product = fragment.getSelectedProduct();
        if (product == null) {
            ToastUtils2.showToast(false, getResources().getString(R.string.unknown_error), R.drawable.icon_toast_error);
            return;
        }
        MobclickAgent.onEvent(SocialApplication.getInstance(), "vip_gem_continue");
        reportProductClick(product.getPlatformProductId());
        presenter.exchangeVip(product.getId());
        progressDialog.updateViewSelf();
    }

    /**
     * Serves the channel fragments and takes each page title from tabItems at the same index;
     * setFragments must be called before the pager queries the adapter.
     */
    private class SubscriptionPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;

        public SubscriptionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(ArrayList<Fragment> fragmentList) {
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getLabel();
        }
    }

    /**
     * Always overwrites the channel cache, so a fresh list is used on the next launch even when
     * tabs were already built from the old cache during this visit.
     */
    @Override
    public void showPayChannels(BaseResponse<ChannelList> itemList) {
        if (itemList != null && itemList.getData().getChannels() != null) {
            VipChannelCachePrefs.getInstance().setVipChannelCache(itemList.getData().getChannels());
            if (!hasProducts) {
                setupTabs(itemList.getData().getChannels());
            }
        }
    }

    /**
     * Builds one fragment and one tab for each visible channel. A channel with showType 1 is
     * visible only when its product id, as a string, is in the device's pay SDK set; other show
     * types are always visible. An empty list returns early and leaves any existing tabs
     * unchanged.
     */
    private void setupTabs(ArrayList<ChannelList.Channel2> itemList) {
        if (itemList.size() == 0) {
            return;
        }

        tabItems = new ArrayList<>();
        fragments = new ArrayList<>();
        Set<String> payList = DevicePrefs.getInstance().getPaySdkList();
        for (int i = 0; i < itemList.size(); i++) {
            ChannelList.Channel2 channel = itemList.get(i);
            boolean bAllowShow = true;
            if (channel.getShowType() == 1 && !payList.contains(String.valueOf(channel.getProductId()))) {
                bAllowShow = false;
            }
            if (bAllowShow) {
                String fromTitle = channel.getName();
                fragments.add(SubscriptionFragment.newInstance(channel.getProductId(), fromTitle));
                CustomTabBean customTabBean = new CustomTabBean();
                customTabBean.setIconUrl(channel.getIconUrl());
                customTabBean.setSelectColor(channel.getSelectColor());
                customTabBean.setChannelChildType(channel.getChannelChildType());
                customTabBean.setLabel(channel.getName());
                customTabBean.setPosition(channel.getPosition());
                tabItems.add(customTabBean);
            }
        }
        SubscriptionPagerAdapter adapter = new SubscriptionPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        // Keeps up to two pages on each side of the current one alive.
        binding.channelPager.setOffscreenPageLimit(2);
        binding.channelPager.setAdapter(adapter);

        // Converts startType into an index among visible tabs, so this filter must match the first
        // loop. For example, with ids [1, 5, 10] where 5 is hidden and startType is 10, index is
        // 1.
        int index = 0;
        int shown = 0;
        for (int i = 0; i < itemList.size(); i++) {
            ChannelList.Channel2 channel2 = itemList.get(i);
            if (channel2.getShowType() == 1 && !payList.contains(String.valueOf(channel2.getProductId()))) {
                continue;
            }
            if (channel2.getProductId() == startType) {
                index = shown;
                break;
            }
            shown++;
        }
        binding.channelPager.setCurrentItem(index);
        // Added after setCurrentItem, so it runs only for later page changes, not for the first
        // selection. It updates the tips text and the coin shortcut for the channel type: the
        // shortcut is shown only on the default branch.
        binding.channelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                binding.getCoinView.setVisibility(View.GONE);
                // Guards against a position past the end of the fragment list.
                if (fragments.size() > 0 && fragments.size() > position) {
                    Fragment fragment = fragments.get(position);
                    if (fragment instanceof SubscriptionFragment) {
                        int fromType = ((SubscriptionFragment) fragment).getFromType();
                        switch (fromType) {
                            case 1: {
                                binding.tipsTextView.setText(MessageTextUtils.buildClickableText(getString(R.string.terms_and_policy),
                                        new String[]{getString(R.string.terms), getString(R.string.policy)},
                                        0xFF6883FF,
                                        clickStr -> {
                                            if (!TextUtils.isEmpty(clickStr)) {
                                                if (clickStr.equalsIgnoreCase(getString(R.string.terms))) {
                                                    WebViewManager.open(SubscriptionActivity.this, "http://www.app.example/terms.html", getString(R.string.terms));
                                                } else if (clickStr.equalsIgnoreCase(getString(R.string.policy))) {
                                                    WebViewManager.open(SubscriptionActivity.this, "http://www.app.example/policy.html", getString(R.string.policy));
                                                }
                                            }
                                        }, binding.tipsTextView));
                            }
                            break;
                            case 10: {
                                binding.tipsTextView.setText(R.string.tips_gem_auto_renew_no_free_trial);
                            }
                            break;
                            default:
                                binding.tipsTextView.setText(R.string.tips_paypal);
                                binding.getCoinView.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab views are built from tabItems first; the strip is then tied to the pager so the
        // tabs and pages stay in step.
        PayTabViews.setupTabs(binding.channelTabLayout, tabItems);
        binding.channelTabLayout.setViewPager(binding.channelPager);
    }

    /**
     * Same class choice and flags as createIntent, plus the START_TYPE extra that picks the first
     * channel tab.
     */
    public static void startWithType(Context context, int type) {
        Intent intent;
        int style = DevicePrefs.getInstance().getSubscriptionStyle();
        if (style >= 1 && style <= 3) {
            intent = new Intent(context, SubscriptionActivity2.class);
            intent.putExtra("intent_style", style);
        } else {
            intent = new Intent(context, SubscriptionActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("START_TYPE", type);
        context.startActivity(intent);
    }

    /**
     * Same class choice and flags as createIntent, plus the POSITION extra that picks the first
     * banner page.
     */
    public static void startWithPosition(Context context, int position) {
        Intent intent;
        int style = DevicePrefs.getInstance().getSubscriptionStyle();
        if (style >= 1 && style <= 3) {
            intent = new Intent(context, SubscriptionActivity2.class);
            intent.putExtra("intent_style", style);
        } else {
            intent = new Intent(context, SubscriptionActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }
}
