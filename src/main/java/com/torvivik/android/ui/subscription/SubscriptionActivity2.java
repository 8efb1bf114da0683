/*
 * Runs the VIP purchase screen: a looping promo banner with dot indicators on top, and below it a
 * pager with one SubscriptionFragment per payment channel. initViews logs the visit, builds the
 * banner, shows a loading dialog and asks the presenter for the payment config. It builds the
 * channel tabs at once from cached channels, or otherwise from showPayChannels, which also
 * refreshes the cache. A buy click sends the selected product to Google billing, to an exchange
 * through exchangeVip, or to a server order whose URL opens in a web view. Success comes back
 * through presenter callbacks or EventBus events and ends in finish, which may first show an
 * interstitial ad.
 */
package com.torvivik.android.ui.subscription;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.SkuDetails;
import com.booking.rtlviewpager.RtlViewPager;
import com.bumptech.glide.Glide;
import com.cloud.im.util.LogUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.web.WebViewActivity;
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
import com.torvivik.android.ui.subscription.banner.SecondaryBannerAdapter;
import com.torvivik.android.ui.subscription.fragment.SubscriptionFragment;
import com.torvivik.android.ui.wallets.TabSelectEvent;
import com.torvivik.android.ui.wallets.WalletSelectDialog;
import com.torvivik.android.util.ContextHolder;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;
import com.torvivik.android.widget.tab.CustomTabBean;

import f.p.a.c.analytics.EventReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriptionActivity2 extends MvpFragment<ViewDataBinding, VipPaymentPresenter, VipPaymentView>
        implements ViewPager.OnPageChangeListener, VipPaymentView {

    /**
     * Banner page to open on, from the "POSITION" extra. setupPager may lower 7 to 6. The value
     * 10000 marks the new-user window for the extra tracking in onBuyClick and finish.
     */
    private int position;
    /**
     * Loading dialog created in initViews. handlePaypalPay and handleGagaPay call updateViewSelf
     * on it, and dismissLoading closes it, so it must exist before a buy click or presenter reply.
     */
    private LoadingDialog channelDialog;

    /**
     * Built once by showGetCoinDialog and reused on later calls.
     */
    private MessageDialog vipDialog;

    /**
     * Built once by showExitDialog; its cancel listener closes the screen.
     */
    private ExitPurchaseDialog exitDialog;

    /**
     * Title for the PayPal web page. onBuyClick sets it just before handlePaypalPay, and
     * openPayment reads it.
     */
    private String payPageTitle;
    /**
     * Tracking source read in initViews. It is added to analytics maps, passed to createOrder and
     * written back to EventTracker before a Google purchase.
     */
    private String source;

    private RtlViewPager bannerPager;
    private LinearLayout indicatorLayout;
    /**
     * Banner page ids handed to the adapter. Its size is both the indicator count and the modulus
     * that maps a pager item to an indicator.
     */
    private List<Integer> positions;

    /**
     * One SubscriptionFragment per shown channel, in the same order as tabItems and channelItems.
     */
    private ArrayList<Fragment> fragments;

    private androidx.constraintlayout.widget.ConstraintLayout buyContainer;

    private SecondaryBannerAdapter pagerAdapter;

    /**
     * Auto-advance subscription for the banner; null until startBannerTimer first runs.
     */
    private Disposable bannerTimer;

    private ImageView closeButton;

    private ImageView orderButton;

    /**
     * Endless pulse animation on glowView, cancelled in onDestroy.
     */
    private ValueAnimator glowAnimator;
    private ImageView glowView;

    /**
     * Set once the exit dialog has been shown. Later buy clicks then add sub_source keep_vip to
     * analytics and pass 1 instead of 0 to createOrder.
     */
    private boolean keepVip;

    /**
     * True when cached channels already built the tabs, so showPayChannels only refreshes the
     * cache.
     */
    private boolean hasChannels;

    /**
     * tabItems, channelItems and fragments are parallel lists. Index i in each refers to the same
     * channel, so one index can pick both the page and the channel data.
     */
    private List<CustomTabBean> tabItems;
    private RtlViewPager contentPager;
    private SmartTabLayout tabLayout;

    private List<ChannelList.Channel2> channelItems;

    private ConstraintLayout payChannelLayout;
    private TextView payText;
    private ImageView payChannelIcon;

    /**
     * Layout style from the "intent_style" extra. onCreate keeps it within 1 to 3 and falls back
     * to 1.
     */
    private int style = 1;

    public SubscriptionActivity2() {
        productIds = new ArrayList<>();
    }

    /**
     * Reused buffer: handleGooglePay clears it and refills it with the selected fragment's product
     * ids.
     */
    private List<String> productIds;
    /**
     * Channel type whose tab opens first, from the "START_TYPE" extra. With the default -1, the
     * first tab opens unless some channel has that type.
     */
    private int startType = -1;

    /**
     * Pulses the glow behind the buy button by animating v from 1 to 1.4 once a second, restarting
     * each time. The base width is 88% of the screen width minus 20dp. Width grows by dp2px(45v)
     * times (v - 1), and height keeps the 335:45 ratio of the base width scaled by v. Alpha 1.2 ×
     * (1.4 - v) fades from 0.48 at v = 1 to 0 at v = 1.4. The same params object is changed on
     * each frame and set again, so the view re-lays itself out.
     */
    private void startGlowAnimation() {
        float originalWidth = ScreenUtils.getScreenWidth() * 0.88f - ScreenUtils.dp2px(20);
        float scale = 1.4f;
        glowAnimator = ValueAnimator.ofFloat(1f, scale);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) glowView.getLayoutParams();
        glowAnimator.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            float factor = v - 1f;
            params.width = (int) (originalWidth
                    + ScreenUtils.dp2px((int) (45 * v)) * factor);
            params.height = (int) (originalWidth / 335f * 45f * v);
            glowView.setAlpha(1.2f * (scale - v));
            glowView.setLayoutParams(params);
        });
        glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        glowAnimator.setRepeatMode(ValueAnimator.RESTART);
        glowAnimator.setDuration(1000);
        glowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        glowAnimator.start();
    }

    /**
     * Decides, when the screen closes, whether to show the VIP interstitial; nothing happens when
     * ads are disabled. Example: rate 30, 2 shown today, limit 3. A draw of 17 shows the ad, while
     * a draw of 30 does not, because the comparison is strict.
     */
    private void showInterVipAd() {
        if (AdHelper.isAdsDisabled()) {
            return;
        }

        MobclickAgent.onEvent(this, "inter_vip_finish");
        boolean isShowAd = false;
        int rate = RandomUtil.randomInRange(0, 100);
        long interVipRate = DevicePrefs.getInstance().getAdInterVipRate();
        long adInterVipToday = DevicePrefs.getInstance().getAdInterVipToday();
        long adInterVipLimit = DevicePrefs.getInstance().getAdInterVipLimit();

        // Both the daily count and the random draw must pass. A count equal to the limit does
        // not pass.
        if (adInterVipToday < adInterVipLimit && rate < interVipRate) {
            isShowAd = true;
        }

        LogUtils.d("ad vip", "adInterVipRate = " + interVipRate);
        LogUtils.d("ad vip", "adInterVipToday = " + adInterVipToday);
        LogUtils.d("ad vip", "adInterVipLimit = " + adInterVipLimit);
        LogUtils.d("ad vip", "random = " + rate);
        LogUtils.d("ad vip", "isShowAd = " + isShowAd);

        if (isShowAd) {

            MobclickAgent.onEvent(this, "inter_vip_show");
            // A ready ad is shown and counted toward today's total, and its dismiss callback loads
            // the next one. If no ad is ready, only a load starts and the count stays the same.
            if (AdHelper.getInstance(this).isInterstitialReady("PLACEMENT_INTER_VIP")) {
                AdHelper.getInstance(this).registerCallback("PLACEMENT_INTER_VIP", new AdHelper.AdCallback() {
                    @Override
                    public void onLoadResult(boolean isSuccess) {
                    }

                    @Override
                    public void onDismissed(boolean isRewarded) {
                        AdHelper.getInstance(SubscriptionActivity2.this).loadInterstitial("PLACEMENT_INTER_VIP");
                    }
                });
                AdHelper.getInstance(this).showInterstitial("PLACEMENT_INTER_VIP");
                DevicePrefs.getInstance().increaseAdInterVipToday();
                MobclickAgent.onEvent(this, "inter_vip_show_success");
            } else {
                AdHelper.getInstance(this).loadInterstitial("PLACEMENT_INTER_VIP");
                MobclickAgent.onEvent(this, "inter_vip_show_failed");
            }
        }
    }

    /**
     * Builds the banner page list. Pages 0 to 5 are always present. Page 6 is added only when the
     * screen opens at position 6, and page 7 only when VipGuide allows it. Without page 6, page id
     * 7 sits at list index 6, so position drops from 7 to 6. Example: the list is 0 to 5 then 7,
     * with size 7. The start item is 7 × 1000 + 6 = 7006, and 7006 % 7 = 6, which selects page id
     * 7.
     */
    private void setupPager() {
        boolean vipGuide = false;
        positions = new ArrayList<>();
        positions.add(0);
        positions.add(1);
        positions.add(2);
        positions.add(3);
        positions.add(4);
        positions.add(5);
        if (position == 6) {
            vipGuide = true;
            positions.add(6);
        }
        if (VipGuide.getInstance().canShowGuide()) {
            positions.add(7);
            if (!vipGuide && position == 7) {
                position = position - 1;
            }
        }
        pagerAdapter = new SecondaryBannerAdapter(positions);

        bannerPager.setAdapter(pagerAdapter);
        bannerPager.addOnPageChangeListener(this);
        // start far from the first page so the looping banner can scroll both ways
        bannerPager.setCurrentItem(positions.size() * 1000 + position);

        refreshIndicators();
    }

    /**
     * Rebuilds one dot per banner page. The dot at currentItem % count gets wrap-content size and
     * the selected state; the others are fixed at 5dp. Every dot has a 5dp right margin.
     * setupPager calls it after setCurrentItem so that the right dot is highlighted.
     */
    private void refreshIndicators() {
        indicatorLayout.removeAllViews();
        int indicatorCount = positions.size();
        int currentItem = bannerPager.getCurrentItem();
        for (int i = 0; i < indicatorCount; i++) {
            boolean currentIndicator = false;
            ImageView indicator = new ImageView(this);
            int size = ScreenUtils.dp2px(5);
            indicator.setBackgroundResource(R.drawable.selector_indicator_banner);

            LinearLayout.LayoutParams lp;
            if (currentItem % indicatorCount == i) {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                currentIndicator = true;
            } else {
                lp = new LinearLayout.LayoutParams(size, size);
            }
            lp.rightMargin = size;
            indicatorLayout.addView(indicator, lp);

            indicator.setSelected(currentIndicator);
        }
    }

    /**
     * Shown when an exchange returns status 1003. Listeners are set again on every call. OK opens
     * ADGetCoinActivity and then calls finish, so the close tracking and the ad check still run.
     */
    private void showGetCoinDialog() {
        if (vipDialog == null) {
            vipDialog = MessageDialog.newInstance(getSupportFragmentManager(),
                    true, true,
                    getString(R.string.title_dialog_get_coin),
                    getString(R.string.msg_not_enough_coins_in_dialog),
                    getString(R.string.btn_get_coins_in_dialog),
                    getString(R.string.btn_cancel));
        }
        vipDialog.setCancelListener(v -> {
            vipDialog.dismiss();
        });
        vipDialog.setOkListener(v -> {
            ADGetCoinActivity.start(SubscriptionActivity2.this);
            vipDialog.dismiss();
            finish();
        });
        vipDialog.showNow();
    }

    /**
     * Reached from the close button or from back when the close-window switch is 1. Showing it
     * marks keepVip and sets the VIP page state to 1. Cancelling the dialog finishes the screen.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = ExitPurchaseDialog.newInstance(getSupportFragmentManager(), 1001);
            exitDialog.setCancelListener(v -> {
                exitDialog.dismiss();
                finish();
            });
        }
        exitDialog.showDialog();
        keepVip = true;
        EventTracker.getInstance().setVipPageState(1);
    }

    /**
     * Missing extras leave position at 0 and startType at -1. Any exception is printed, and the
     * fields keep whatever they held before.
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

    /**
     * Order matters here. The views must be found before setupPager and setupChannels use them.
     * The loading dialog must exist before the presenter request or a buy click can reach
     * dismissLoading or updateViewSelf.
     */
    @Override
    protected void initViews() {
        EventTracker.getInstance().setVipPageState(0);
        source = EventTracker.getInstance().getSource();

        HashMap<String, String> map = new HashMap<>();
        map.put("position", String.valueOf(position));
        if (!TextUtils.isEmpty(source)) {
            map.put("source", source);
        }
        DevicePrefs.getInstance().setKeyLastClickVipPosition(position);
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "vip_show", map);
        EventTracker.getInstance().logEvent("vip_show");
        FirebaseTracker.getInstance().logParamsEvent("vip_show", map);
        EventReporter.getInstance().report("vip_show", map);
        EventTracker2.getInstance().reportAction("k_vip_show");
        setupBaseViews();

        bannerPager = findViewById(R.id.banner_pager);
        indicatorLayout = findViewById(R.id.indicator_layout);
        tabLayout = findViewById(R.id.tab_layout);
        contentPager = findViewById(R.id.content_pager);
        buyContainer = findViewById(R.id.btn_buy_container);
        closeButton = findViewById(R.id.btn_close);
        orderButton = findViewById(R.id.btn_order);
        glowView = findViewById(R.id.iv_glow);
        payChannelLayout = findViewById(R.id.cl_paychannel);
        payChannelIcon = findViewById(R.id.iv_paychnl);
        payText = findViewById(R.id.tv_paychannel);

        setupPager();
        closeButton.setOnClickListener(v -> {
            if (DevicePrefs.getInstance().getBuyVipCloseWindowsSwitch() == 1) {
                showExitDialog();
            } else {
                finish();
            }
        });
        // The loading dialog stays up until dismissLoading dismisses it.
        channelDialog = LoadingDialog.show(getSupportFragmentManager());
        buyContainer.setOnClickListener(this::onBuyClick);
        // The reply arrives in showPayChannels.
        presenter.loadPaymentConfig(2);

        // A non-empty cache builds the tabs right away. hasChannels then stops showPayChannels
        // from building them a second time.
        ArrayList<ChannelList.Channel2> channelList = VipChannelCachePrefs.getInstance().getVipChannelCache();
        if (null != channelList && channelList.size() > 0) {
            hasChannels = true;
            setupChannels(channelList);
        }
        startGlowAnimation();

        orderButton.setOnClickListener(view -> {
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "order_vip_click");
            OrderRecordsActivity.start(SubscriptionActivity2.this);
        });
    }

    /**
     * Turns channel data into tabs and pages. An empty list returns early and leaves any earlier
     * lists in place. A channel is skipped when its sdkFlag is 1 and its channel type, as a
     * string, is not in the stored pay-SDK set. For example, type 5 needs "5" in the set. The
     * three lists are refilled in step, so their indices stay aligned.
     */
    private void setupChannels(ArrayList<ChannelList.Channel2> channelList) {
        if (channelList.size() == 0) {
            return;
        }
        tabItems = new ArrayList<>();
        channelItems = new ArrayList<>();
        fragments = new ArrayList<>();

        Set<String> paySdkList = DevicePrefs.getInstance().getPaySdkList();
        for (int i = 0; i < channelList.size(); i++) {
            ChannelList.Channel2 item = channelList.get(i);

            // channels that need a pay SDK are only shown when that SDK is available
            if (item.getSdkFlag() == 1 && !paySdkList.contains(String.valueOf(item.getChannelType()))) {
                continue;
            }

            String title = item.getName();

            fragments.add(SubscriptionFragment.newInstance(item.getChannelType(), title, style));

            CustomTabBean tabBean = new CustomTabBean();
            tabBean.setIconUrl(item.getIconUrl());
            tabBean.setSelectColor(item.getSelectColor());
            tabBean.setChannelChildType(item.getChildType());
            tabBean.setLabel(item.getName());
            tabBean.setPosition(item.getPosition());

            tabItems.add(tabBean);
            channelItems.add(item);
        }

        SubscriptionPagerAdapter pagerAdapter = new SubscriptionPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        contentPager.setOffscreenPageLimit(2);
        contentPager.setAdapter(pagerAdapter);

        // Opens the first channel whose type equals startType, or index 0 if none matches.
        int pos = 0;
        for (int i = 0; i < channelItems.size(); i++) {
            if (channelItems.get(i).getChannelType() == startType) {
                pos = i;
                break;
            }
        }
        contentPager.setCurrentItem(pos);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Styles 1 and 2 show a strip of icon tabs tied to contentPager. Style 3 shows one row
        // with the first channel and opens WalletSelectDialog to pick another. The picked index
        // comes back as a TabSelectEvent.
        switch (style) {
            case 1:
            case 2:
            case 4:
            case 5:
                PayTabViews.setupIconTabs(tabLayout, tabItems);
                tabLayout.setViewPager(contentPager);
                break;
            case 3:
            case 6:
                if (channelItems.size() > 0) {
                    // Marks the first channel as selected before the list is handed to the wallet
                    // dialog.
                    channelItems.get(0).setSelected(true);
                    // A positive id from getLocationIcon means a bundled icon. Otherwise the
                    // channel's iconUrl is loaded with Glide.
                    int iconResId = PayTabViews.getLocationIcon(channelItems.get(0).getChildType());
                    if (iconResId > 0) {
                        payChannelIcon.setImageResource(iconResId);
                    } else {
                        Glide.with(this).load(channelItems.get(0).getIconUrl()).into(payChannelIcon);
                    }
                    payText.setText(channelItems.get(0).getName());

                    payChannelLayout.setOnClickListener(view -> {
                        WalletSelectDialog.newInstance(getSupportFragmentManager(), (ArrayList<ChannelList.Channel2>) channelItems)
                                .showDialogAt();
                    });
                }
                break;
        }
    }

    /**
     * Switches to the channel picked in the wallet dialog. The index is used for both contentPager
     * and channelItems, which works because the lists are parallel. Events that arrive before the
     * channels are built, or that carry an index out of range, are ignored. The icon and label
     * update the same way as in setupChannels.
     */
    @Subscribe
    public void onPayChannelSelectEvent(TabSelectEvent event) {
        if (null == contentPager || event == null || channelItems == null) return;
        if (event.getIndex() >= 0 && event.getIndex() < channelItems.size()) {
            contentPager.setCurrentItem(event.getIndex());
            if (payChannelIcon != null && payText != null) {
                int iconResId = PayTabViews.getLocationIcon(channelItems.get(event.getIndex()).getChildType());
                if (iconResId > 0) {
                    payChannelIcon.setImageResource(iconResId);
                } else {
                    Glide.with(this).load(channelItems.get(event.getIndex()).getIconUrl()).into(payChannelIcon);
                }
                payText.setText(channelItems.get(event.getIndex()).getName());
            }
        }
    }

    /**
     * Buys the product selected in the first fragment, in tab order, that has a selection; this
     * need not be the visible tab. fromType 1 goes to Google billing, 10 to handleGagaPay, and any
     * other value to a PayPal order. The vip_click analytics are sent once, after the handler, and
     * the loop then stops. If no fragment has a selection, nothing is sent.
     */
    private void onBuyClick(View view) {
        EventTracker2.getInstance().reportAction("k_vip_click");

        if (position == 10000) {
            FirebaseTracker.getInstance().logEvent("vip_buy_new_user_window_confirm");
            EventReporter.getInstance().report("vip_buy_new_user_window_confirm");
        }
        Map<String, Object> params = new HashMap<>();
        if (null != fragments && fragments.size() != 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof SubscriptionFragment) {
                    SubscriptionFragment subscriptionFragment = (SubscriptionFragment) fragment;
                    if (subscriptionFragment.getSelectedProduct() != null) {
                        if (subscriptionFragment.getFromType() == 1) {
                            params.put("af_channel", "GOOGLE");
                            handleGooglePay(subscriptionFragment);
                        } else if (subscriptionFragment.getFromType() == 10) {
                            params.put("af_channel", "Gaga");
                            handleGagaPay(subscriptionFragment);
                        } else {
                            params.put("af_channel", "PAYPAL");
                            // Kept so the PayPal web page opens with this title in openPayment.
                            payPageTitle = subscriptionFragment.getFromTitle();
                            handlePaypalPay(subscriptionFragment);
                        }
                        if (!TextUtils.isEmpty(source)) {
                            params.put("source", source);
                        }
                        if (keepVip) {
                            params.put("sub_source", "keep_vip");
                        }
                        EventTracker.getInstance().logEvent("vip_click", params);
                        FirebaseTracker.getInstance().logEvent("vip_click", params);
                        EventReporter.getInstance().reportObjectEvent("vip_click", params);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the endless pager item back to a dot. For example, 7006 % 7 = 6.
     */
    @Override
    public void onPageSelected(int position) {
        updateIndicators(position % positions.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resizes and re-selects the existing dots instead of rebuilding them. It returns early when
     * there are none yet.
     */
    private void updateIndicators(int pos) {
        int indicatorCount = indicatorLayout.getChildCount();
        if (indicatorCount <= 0) {
            return;
        }
        for (int i = 0; i < indicatorCount; i++) {
            View indicator = indicatorLayout.getChildAt(i);
            int size = ScreenUtils.dp2px(5);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            if (pos == i) {
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = size;
                params.height = size;
            }
            indicator.setLayoutParams(params);
            indicator.setSelected(pos == i);
        }
    }

    /**
     * Stops any running timer first, so at most one ever runs. It ticks after 3 seconds and then
     * every 3 seconds on the main thread, and errors are swallowed. It starts from onResume and
     * from the START_ONLINE_BANNER_TIMER event.
     */
    private void startBannerTimer() {
        stopBannerTimer();
        bannerTimer = Observable.interval(3, 3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> advanceBanner(), throwable -> {

                });
    }

    /**
     * Moves the banner one item forward and wraps to item 0 at the adapter count. It does nothing
     * before setupPager, when the adapter turns off auto-scroll, or when there are no pages.
     */
    public void advanceBanner() {
        if (pagerAdapter == null) return;
        if (!pagerAdapter.isAutoScroll()) {
            return;
        }
        if (positions.size() <= 0) {
            return;
        }
        int currentItem = bannerPager.getCurrentItem();
        currentItem++;
        if (currentItem >= pagerAdapter.getCount()) {
            currentItem = 0;
        }
        bannerPager.setCurrentItem(currentItem);
    }

    private void stopBannerTimer() {
        RxUtils.disposeSafely(bannerTimer);
    }

    @Override
    protected VipPaymentPresenter createPresenter() {
        return new PaymentPresenter();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Creates a server order from the selected product's platform id and id, the source, and 1 or
     * 0 for keepVip. The pay URL comes back through openPayment. A missing fragment or product
     * shows the no-network toast instead.
     */
    private void handlePaypalPay(SubscriptionFragment subscriptionFragment) {
        if (null == subscriptionFragment) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }

        SubscriptionProduct subscriptionProduct = subscriptionFragment.getSelectedProduct();
        if (null == subscriptionProduct) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }
        logItemContinue(subscriptionProduct.getPlatformProductId());
        presenter.createOrder(subscriptionProduct.getPlatformProductId(),
                subscriptionProduct.getId(), source,
                keepVip ? 1 : 0);
        channelDialog.updateViewSelf();

    }

    @Override
    public void openPayment(BaseResponse<PayUrlResponse> response) {
        // Opens the returned URL in a web view titled with payPageTitle. An empty URL shows the
        // no-payment-methods toast, and getData() is assumed non-null.
        if (response != null) {
            PayUrlResponse data = response.getData();
            String url = data.getUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtils2.showToast(false, getString(R.string.no_payment_methods), R.drawable.toast_fail);
            } else {
                WebViewActivity.startWithTitle(SocialApplication.getAppContext(), url, payPageTitle);
            }
        }
    }

    /**
     * Takes the SKU at the fragment's selected position in its product id list. It then finds the
     * SKU details with exactly that id in BillingManager's loaded list. An empty id list, an empty
     * details list or no match shows the no-network toast. The source is written to EventTracker
     * before the purchase flow starts, and the result arrives as a PurchaseEvent in onEvent.
     */
    private void handleGooglePay(SubscriptionFragment subscriptionFragment) {
        if (null == subscriptionFragment) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }
        int currentPager = subscriptionFragment.getSelectedPosition();
        productIds.clear();
        productIds.addAll(subscriptionFragment.getProductIds());
        if (productIds.size() == 0) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }
        String sku = productIds.get(currentPager);
        BillingManager billingManager = BillingManager.getInstance(this);
        SkuDetails item = null;
        List<SkuDetails> skuDetailsList = billingManager.skuDetailsList;
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (int i = 0; i < billingManager.skuDetailsList.size(); i++) {
                SkuDetails skuDetails = billingManager.skuDetailsList.get(i);
                if (TextUtils.equals(sku, skuDetails.getSku())) {
                    item = skuDetails;
                    break;
                }
            }
        }

        if (null == item) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }

        logItemContinue(sku);

        EventTracker.getInstance().setSource(source);
        billingManager.launchPurchaseFlow(this, item, null);
    }

    /**
     * Asks the presenter to exchange the selected product by id; the result comes back through
     * showExchangeResult. A missing fragment or product shows the no-network toast.
     */
    private void handleGagaPay(SubscriptionFragment subscriptionFragment) {
        if (null == subscriptionFragment) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }

        SubscriptionProduct subscriptionProduct = subscriptionFragment.getSelectedProduct();
        if (null == subscriptionProduct) {
            ToastUtils2.showToast(false, getResources().getString(R.string.no_network), R.drawable.toast_fail);
            return;
        }
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "vip_gem_continue");
        logItemContinue(subscriptionProduct.getPlatformProductId());
        presenter.exchangeVip(subscriptionProduct.getId());
        channelDialog.updateViewSelf();
    }

    /**
     * Every non-null channel list replaces the cache. Tabs are built here only when the cache did
     * not already build them in initViews.
     */
    @Override
    public void showPayChannels(BaseResponse<ChannelList> response) {
        if (response != null && response.getData().getChannels() != null) {
            ArrayList<ChannelList.Channel2> channelList = response.getData().getChannels();
            VipChannelCachePrefs.getInstance().setVipChannelCache(channelList);
            if (hasChannels) {
                return;
            }
            setupChannels(channelList);
        }
    }

    /**
     * Status 200 shows the success toast and closes the screen. Status 1003 opens the get-coins
     * dialog. Other statuses are ignored.
     */
    @Override
    public void showExchangeResult(BaseResponse<String> response) {
        if (response != null) {
            if (response.getStatus() == 200) {
                ToastUtils2.showToast(false, getString(R.string.your_ordered_has_been_completed), R.drawable.toast_succeed);
                finish();
            }
            if (response.getStatus() == 1003) {
                showGetCoinDialog();
            }
        }
    }

    /**
     * Every close path runs through here: success, the close button, the dialogs and back.
     * Tracking and the interstitial check come before super.finish. Afterwards, the
     * EVENT_FINISH_CALLING_NO_VIP string is posted and the bottom push transition is applied.
     */
    @Override
    public void finish() {
        if (position == 10000) {
            FirebaseTracker.getInstance().logEvent("vip_buy_new_user_window_cancel");
            EventReporter.getInstance().report("vip_buy_new_user_window_cancel");
        }
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "vip_dialog_close");
        showInterVipAd();
        super.finish();
        EventBus.getDefault().post("EVENT_FINISH_CALLING_NO_VIP");
        overridePendingTransition(R.anim.bottom_push_in, R.anim.bottom_push_out_5s);
    }

    /**
     * Empty product ids are not logged.
     */
    private void logItemContinue(String productId) {
        if (TextUtils.isEmpty(productId)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("platformProductId", productId);
        MobclickAgent.onEvent(SocialApplication.getAppContext(), "vip_item_continue", map);
    }

    /**
     * Maps style 1 to 3 to a layout. onCreate sets style before it calls super.onCreate.
     */
    @Override
    protected int getLayoutId() {
        switch (style) {
            case 1:
                return R.layout.activity_subscription_layout;
            case 2:
                return R.layout.activity_subscription_layout_2;
            case 3:
                return R.layout.activity_subscription_layout_3;
            default:
                return 0;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Allows state loss, so dismissing after the state has been saved does not throw.
     */
    @Override
    public void dismissLoading() {
        channelDialog.dismissAllowingStateLoss();
    }

    /**
     * Back behaves like the close button: it shows the exit dialog when the switch is 1 and closes
     * normally otherwise.
     */
    @Override
    public void handleBack() {
        if (DevicePrefs.getInstance().getBuyVipCloseWindowsSwitch() != 1) {
            super.handleBack();
        } else {
            showExitDialog();
        }
    }

    /**
     * Reads and clamps the style before super.onCreate. For example, an extra of 5 becomes 1, and
     * a missing extra gives 1.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            style = getIntent().getIntExtra("intent_style", 1);
            if (!(style >= 1 && style <= 3)) {
                style = 1;
            }
        }

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_push_in, R.anim.bottom_push_out_5s);
    }

    /**
     * Stops the banner timer and the glow animation so neither keeps running after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopBannerTimer();
        if (glowAnimator != null) {
            glowAnimator.removeAllListeners();
            glowAnimator.cancel();
        }
    }

    /**
     * Stops the banner while the screen is hidden. When finishing, it leaves that to onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isFinishing()) {
            stopBannerTimer();
        }
    }

    /**
     * Restarts the banner each time the screen comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        startBannerTimer();
    }

    /**
     * A successful purchase is reported, thanked with a toast and followed by finish. Failed
     * purchases are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent purchaseEvent) {
        if (purchaseEvent.isSuccess()) {
            PurchaseReporter.reportPurchase(purchaseEvent.getPurchase());
            ToastUtils2.showToast(false, ContextHolder.getContext().getString(R.string.thank_you_for_supporting_us), R.drawable.toast_succeed);
            finish();
        }
    }

    /**
     * Handles string events from EventBus: PayPal success closes the screen, and two others stop
     * or start the banner timer. Unknown strings are ignored.
     */
    @Override
    @Subscribe
    public void onMessageEvent(String message) {
        switch (message) {
            case "EVENT_PAYPAL_SUCCESS":
                finish();
                break;
            case "STOP_ONLINE_BANNER_TIMER":
                stopBannerTimer();
                break;
            case "START_ONLINE_BANNER_TIMER":
                startBannerTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the channel fragments. setFragments must be called before the adapter is attached.
     * Page titles come from tabItems at the same index, which relies on the parallel lists.
     */
    private class SubscriptionPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public SubscriptionPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getLabel();
        }
    }
}
