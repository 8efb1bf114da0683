/*
 * Shows the gem purchase screen: a looping banner that advances on its own, with a dot indicator,
 * above one payment tab per allowed channel. Launch extras are read first in initIntentArgs. Tabs
 * are built at once from the cached channel list when there is one. The presenter's
 * showPayChannels reply always refreshes that cache, but it builds the tabs only when the cache
 * did not already do so. The static start helpers use device preferences to pick this screen,
 * PayActivity2 or LimitedGemsActivity. Closing or going back either finishes the screen or shows a
 * retention dialog, depending on a remote switch.
 */
package com.torvivik.android.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.cloud.im.res.text.MessageTextUtils;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.binding.ActivityPayBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.ui.dialog.ExitPurchaseDialog;
import com.torvivik.android.ui.limited2.LimitedGemsActivity;
import com.torvivik.android.ui.limited.helper.LimitedGemsHelper;
import com.torvivik.android.ui.order.OrderRecordsActivity;
import com.torvivik.android.ui.pay.adapters.BannerPagerAdapter;
import com.torvivik.android.ui.pay.gemcontract.ChannelPresenter;
import com.torvivik.android.ui.pay.gemcontract.ChannelView;
import com.torvivik.android.ui.pay.gemfragment.GemPayFragment2;
import com.torvivik.android.ui.pay.presenter.PaymentConfigPresenter;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.EventTracker2;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.WebViewManager;
import com.torvivik.android.widget.tab.CustomTabBean;

import f.p.a.c.analytics.EventReporter;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the banner pager's page-change listener and as the ChannelView that receives the
 * channel list.
 */
public class PayActivity extends MvpFragment<ActivityPayBinding, ChannelPresenter, ChannelView> implements ViewPager.OnPageChangeListener, ChannelView {

    /**
     * Banner pages; the size is both the dot count and the modulus that turns the pager's large
     * adapter positions back into a dot index.
     */
    private List<Integer> pageIndexes;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Subscription for the banner auto-scroll interval; it is replaced on each start and disposed
     * on each stop.
     */
    private Disposable bannerTimer;
    private Disposable disposable;
    /**
     * Built on first use by showKeepDialog and reused after that.
     */
    private ExitPurchaseDialog keepDialog;
    /**
     * Set by trackGemShow and passed to each pay fragment, so trackGemShow has to run before
     * setupTabs.
     */
    private String source;

    /**
     * Channel id from the START_TYPE extra; setupTabs opens the tab with this id, so the default
     * -1 leaves the first tab selected.
     */
    private int startType = -1;
    /**
     * From the is_no_balance extra, default true; it picks the tracking position label and decides
     * whether finish posts the no-gem event.
     */
    private boolean noBalance = true;

    private List<CustomTabBean> tabItems;
    /**
     * Set when tabs were built from the cache, so a later showPayChannels only refreshes the
     * cache.
     */
    private boolean tabsLoaded;

    /**
     * Builds four banner pages, 0 to 3, and starts far from zero at size * 1000 + startPosition:
     * with startPosition 2 the pager opens at 4002, and 4002 % 4 = 2 marks the third dot.
     */
    private void setupBanner() {
        pageIndexes = new ArrayList<>();
        pageIndexes.add(0);
        pageIndexes.add(1);
        pageIndexes.add(2);
        pageIndexes.add(3);
        bannerAdapter = new BannerPagerAdapter(pageIndexes);
        binding.bannerPager.setAdapter(bannerAdapter);
        // Registered before setCurrentItem, but selectIndicator returns early while no dots exist,
        // so the dots come from updateIndicator below.
        binding.bannerPager.addOnPageChangeListener(this);
        binding.bannerPager.setCurrentItem(pageIndexes.size() * 1000 + startPosition);
        updateIndicator();
    }

    /**
     * Rebuilds all dots: the dot for current item mod count is wrap-content, the others are 4dp
     * squares, and each has a 4dp right margin.
     */
    private void updateIndicator() {
        binding.indicatorContainer.removeAllViews();
        int count = pageIndexes.size();
        int currentItem = binding.bannerPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            int padding = ScreenUtils.dpToPx(4);
            imageView.setBackgroundResource(R.drawable.banner_indicator_background);
            LinearLayout.LayoutParams params;
            if (currentItem % count == i) {
                params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
            } else {
                params = new LinearLayout.LayoutParams(
                        padding,
                        padding
                );
            }
            params.rightMargin = padding;
            binding.indicatorContainer.addView(imageView, params);
            // The selected state drives the state of the shared background drawable, so the active
            // dot looks different from the rest.
            imageView.setSelected(currentItem % count == i);
        }
    }

    /**
     * The source field is stored even when it is empty, but gem_show is sent to the two trackers
     * only when it is not empty.
     */
    private void trackGemShow() {
        source = EventTracker.getInstance().getSource();
        Map<String, Object> gemShowParams = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            gemShowParams.put("source", source);
            FirebaseTracker.getInstance().logEvent("gem_show", gemShowParams);
            EventReporter.getInstance().sendEventWithObject("gem_show", gemShowParams);
        }
    }

    /**
     * The dialog's cancel listener dismisses it and finishes the screen. Each call shows the
     * dialog, posts SHOW_KEEP_DIALOG and sets page state 1; initViews set state 0.
     */
    private void showKeepDialog() {
        if (keepDialog == null) {
            keepDialog = ExitPurchaseDialog.newInstance(getSupportFragmentManager(), 1004);
            keepDialog.setCancelListener(v -> {
                keepDialog.dismiss();
                finish();
            });
        }
        keepDialog.showDialog();
        EventBus.getDefault().post("SHOW_KEEP_DIALOG");
        EventTracker.getInstance().setPageState(1);
    }

    /**
     * Any earlier timer is stopped first, so a start from onResume and another from a bus message
     * can't leave two intervals running. It ticks every 3 seconds, after a first 3-second delay,
     * on the main thread, and errors are ignored.
     */
    private void startBannerTimer() {
        stopBannerTimer();
        bannerTimer = Observable.interval(3L, 3L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> { scrollBannerNext(); }, throwable -> {});
    }

    private void stopBannerTimer() {
        RxUtils.disposeSafely(bannerTimer);
    }

    // 支付入口
    public static void start(Context ctx) {
        // Goes through createIntent, so the screen that opens depends on preferences, not always
        // this class.
        Intent intent = createIntent(ctx);
        ctx.startActivity(intent);
    }

    /**
     * Resizes the existing dots in place instead of rebuilding them. onPageSelected has already
     * reduced the position modulo the page count. Nothing happens if the dots have not been built
     * yet.
     */
    private void selectIndicator(int position) {
        int child = binding.indicatorContainer.getChildCount();
        if (child <= 0) {
            return;
        }
        for (int i = 0; i < child; i++) {
            View view = binding.indicatorContainer.getChildAt(i);
            int padding = ScreenUtils.dpToPx(4);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (position == i) {
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = padding;
                params.height = padding;
            }

            view.setLayoutParams(params);
            view.setSelected(position == i);
        }
    }

    @Override
    protected void initIntentArgs() {
        super.initIntentArgs();
        // If reading an extra throws, the stack trace is printed and every field not yet read
        // keeps its default: position 0, type -1, noBalance true.
        try {
            Intent intentArgs = getIntent();
            startPosition = intentArgs.getIntExtra("POSITION", 0);
            startType = intentArgs.getIntExtra("START_TYPE", -1);
            noBalance = intentArgs.getBooleanExtra("is_no_balance", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initViews() {
        EventTracker.getInstance().setPageState(0);
        // The presenter has to exist before presenter.setChannel is called further down.
        initPresenter();

        trackGemShow();

        Map<String, String> props = new HashMap<>();
        // When launched for a missing balance, the tracked position is the fixed label "live";
        // otherwise it is the banner start position as text.
        if (noBalance) {
            props.put("position", "live");
        } else {
            props.put("position", String.valueOf(startPosition));
        }

        setupBanner();

        // Same rule as handleBack: remote switch value 1 shows the retention dialog, and any other
        // value finishes.
        binding.closeButton.setOnClickListener(v -> {
            if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch() == 1) {
                showKeepDialog();
            } else {
                finish();
            }
        });

        presenter.setChannel(1);

        // 读取缓存数据
        ArrayList<ChannelList.Channel2> channels = GemChannelCachePrefs.getInstance().getGemChannelCache();
        // A non-empty cache builds the tabs at once and sets tabsLoaded, so the network reply
        // later only updates the cache.
        if (channels != null && channels.size() > 0) {
            tabsLoaded = true;
            setupTabs(channels);
        }

        binding.orderButton.setOnClickListener(v -> {
            // 订单记录点击
            MobclickAgent.onEvent(SocialApplication.getAppContext(), "order_gem_click");
            OrderRecordsActivity.start(this);
        });

        // Saves the banner start position as the last clicked gems position.
        DevicePrefs.getInstance().setKeyLastClickGemsPosition(startPosition);

        MobclickAgent.onEvent(SocialApplication.getAppContext(), "gem_show", props);
        EventTracker.getInstance().trackEvent("gem_show");
        EventTracker2.getInstance().reportAction("k_gem_show");

        // Makes the two localized link labels inside the agreement hint clickable. The click
        // handler compares the clicked key to the same strings, ignoring case, and opens the
        // matching page in the web view with that label as its title. An empty key does nothing.
        binding.agreementText.setText(
                MessageTextUtils.buildClickableText(
                        getString(R.string.buy_gold_agreement_hint),
                        new String[]{getString(R.string.vip_buy_protocol), getString(R.string.vip_buy_privacy)},
                        0xFF6883FF,
                        key -> {
                            if (!TextUtils.isEmpty(key)) {
                                if (key.equalsIgnoreCase(getString(R.string.vip_buy_protocol))) {
                                    WebViewManager.open(this, "http://www.pay-app.example/terms.html", getString(R.string.vip_buy_protocol));
                                } else if (key.equalsIgnoreCase(getString(R.string.vip_buy_privacy))) {
                                    WebViewManager.open(this, "http://www.pay-app.example/policy.html", getString(R.string.vip_buy_privacy));
                                }
                            }
                        },
                        binding.agreementText)
        );
    }

    // 滚动到下一页
    public void scrollBannerNext() {
        // Advances one page only when the adapter exists, auto-scroll is enabled and there are
        // pages. A position that reaches the adapter count wraps to 0.
        if (bannerAdapter == null) {
            return;
        }
        boolean isScroll = bannerAdapter.isAutoScrollEnabled();
        if (!isScroll) {
            return;
        }
        if (pageIndexes.size() <= 0) {
            return;
        }
        int nextIndex = binding.bannerPager.getCurrentItem();
        nextIndex++;
        if (nextIndex >= bannerAdapter.getCount()) {
            nextIndex = 0;
        }
        binding.bannerPager.setCurrentItem(nextIndex);

    }

    /**
     * Loading, empty and retry states have no UI on this screen, so these calls do nothing.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Turns an adapter position into a dot index, for example 4005 % 4 = 1.
        selectIndicator(i % pageIndexes.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void finish() {
        super.finish();
        // noBalance defaults to true, so the event is also posted when the screen was opened
        // without the extra.
        if (noBalance) {
            EventBus.getDefault().post("EVENT_FINISH_CALLING_NO_GEM");
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showPayChannels(BaseResponse<ChannelList> channelListBaseResponse) {
        // A null response or a null channel list is ignored and leaves the cache as it was.
        if (channelListBaseResponse == null || channelListBaseResponse.getData().getChannels() == null) {
            return;
        }

        // cache 支持的channel
        GemChannelCachePrefs.getInstance().setGemChannelCache(channelListBaseResponse.getData().getChannels());

        if (!tabsLoaded) {
            setupTabs(channelListBaseResponse.getData().getChannels());
        }
    }

    @Override
    public void handleBack() {
        if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch() != 1) {
            super.handleBack();
        } else {
            showKeepDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same fade pair that finish applies on exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new PaymentConfigPresenter();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSafely(disposable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        Purchase purchase = event.getPurchase();
        if (purchase != null) {
            PurchaseReporter.reportPurchase(purchase);
            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.confirm_payment), R.drawable.icon_toast_all);
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(String eventTag) {
        // Only these two tags start or stop the banner timer; all other string events are ignored.
        switch (eventTag) {
            case "START_ONLINE_BANNER_TIMER":
                startBannerTimer();
                break;
            case "STOP_ONLINE_BANNER_TIMER":
                stopBannerTimer();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner from ticking while the screen is in the background; onResume starts it
        // again.
        stopBannerTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        startBannerTimer();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * From the POSITION extra, default 0. It picks the first banner page, is saved as the last
     * gems position and, when noBalance is false, is the tracked position.
     */
    private int startPosition;

    /**
     * Opens LimitedGemsActivity when the limited timer is running or the user type is 1, and the
     * first-charge switch is 1. Otherwise a pay style from 0 to 3 picks PayActivity2 with that
     * style as an extra, and any other style picks this class. FLAG_ACTIVITY_NEW_TASK is added
     * because Android needs it to start an activity from a context that is not an Activity.
     */
    public static Intent createIntent(Context ctx) {
        Intent intent;
        if ((LimitedGemsHelper.getInstance().isTimerRunning() || DevicePrefs.getInstance().getUserInfo().getUserType() == 1)
                && DevicePrefs.getInstance().getGemBuyFirstChargeDiscountWindowSwitch() == 1) {
            intent = new Intent(ctx, LimitedGemsActivity.class);
        } else {
            int style = DevicePrefs.getInstance().getPayStyle();
            if (style >= 0 && style <= 3) {
                intent = new Intent(ctx, PayActivity2.class);
                intent.putExtra("intent_style", style);
            } else {
                intent = new Intent(ctx, PayActivity.class);
            }
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Picks the screen exactly as createIntent does, then adds is_no_balance. Of the two screens
     * shown, only PayActivity reads that extra.
     */
    public static void startNoBalance(Context ctx, boolean noBalance) {
        Intent intent;
        if ((LimitedGemsHelper.getInstance().isTimerRunning() || DevicePrefs.getInstance().getUserInfo().getUserType() == 1)
                && DevicePrefs.getInstance().getGemBuyFirstChargeDiscountWindowSwitch() == 1) {
            intent = new Intent(ctx, LimitedGemsActivity.class);
        } else {
            int style = DevicePrefs.getInstance().getPayStyle();
            if (style >= 0 && style <= 3) {
                intent = new Intent(ctx, PayActivity2.class);
                intent.putExtra("intent_style", style);
            } else {
                intent = new Intent(ctx, PayActivity.class);
            }
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("is_no_balance", noBalance);
        ctx.startActivity(intent);
    }

    /**
     * Leaves out the limited-offer check and chooses only by pay style. START_TYPE is read only by
     * PayActivity, as the channel tab to open.
     */
    public static void startWithType(Context ctx, int type) {
        Intent intent;
        int style = DevicePrefs.getInstance().getPayStyle();
        if (style >= 0 && style <= 3) {
            intent = new Intent(ctx, PayActivity2.class);
            intent.putExtra("intent_style", style);
        } else {
            intent = new Intent(ctx, PayActivity.class);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("START_TYPE", type);
        ctx.startActivity(intent);
    }

    /**
     * Serves the fragments prepared by setupTabs, with titles taken by position from the outer
     * tabItems. setupTabs fills both lists in the same loop, so their lengths and order match.
     */
    private class TabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Has to be called before the adapter is attached, because getCount reads this list.
         */
        public void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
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

    /**
     * Keeps a channel of type 1 only if its id is in the pay SDK set, and always drops id 10. Each
     * kept channel adds a fragment, a tab bean and its id in the same order. The tab opened is the
     * one whose id equals startType: kept ids [3, 7, 12] with startType 7 give tab 1, and
     * startType -1 gives tab 0.
     */
    private void setupTabs(ArrayList<ChannelList.Channel2> channels) {
        // An empty list returns here and leaves any tabs already built in place.
        if (channels.size() == 0) {
            return;
        }
        tabItems = new ArrayList<>();
        ArrayList<Fragment> payFragments = new ArrayList<>();
        ArrayList<Integer> keptIds = new ArrayList<>();

        Set<String> payChannels = DevicePrefs.getInstance().getPaySdkList();

        for (int i = 0; i < channels.size(); i++) {
            ChannelList.Channel2 channel = channels.get(i);

            if (channel.getType() == 1 && !payChannels.contains(String.valueOf(channel.getId()))) {
                continue;
            }

            if (channel.getId() == 10) {
                continue;
            }

            String name = channel.getName();
            // Passes the tracking source from trackGemShow and a fixed -1 as the last argument.
            payFragments.add(GemPayFragment2.newInstance(channel.getId(), name, source, -1));
            CustomTabBean tabBean = new CustomTabBean();
            tabBean.setIconUrl(channel.getIconUrl());
            tabBean.setSelectColor(channel.getSelectColor());
            tabBean.setChannelChildType(channel.getChildType());
            tabBean.setLabel(channel.getName());
            tabBean.setPosition(channel.getPosition());

            tabItems.add(tabBean);
            keptIds.add(channel.getId());
        }

        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());

        tabFragmentAdapter.setFragments(payFragments);
        int selected = 0;
        for (int i = 0; i < keptIds.size(); i++) {
            if (keptIds.get(i) == startType) {
                selected = i;
                break;
            }
        }

        // The pager keeps up to two pages alive on each side of the current tab.
        binding.tabPager.setOffscreenPageLimit(2);
        binding.tabPager.setAdapter(tabFragmentAdapter);
        binding.tabPager.setCurrentItem(selected);
        // The tab views are built from tabItems before the tab layout is bound to the pager.
        PayTabViews.setupTabs(binding.tabLayout, tabItems);

        binding.tabLayout.setViewPager(binding.tabPager);

    }
}
