/*
 * Full-screen gem purchase screen whose layout and channel picker depend on an intent_style extra
 * from 1 to 6. Styles 1, 2, 4 and 5 show payment channels as icon tabs over a pager. Styles 3 and
 * 6 show the first channel in a header row that opens WalletSelectDialog, and its TabSelectEvent
 * moves the pager. Channels load from GemChannelCachePrefs first and then from the presenter's
 * showPayChannels reply, which is cached but drawn only when no cache was shown. String events
 * from payment or exchange screens start a fresh user info request that updates the stored user
 * and the gem count.
 */
package com.torvivik.android.ui.wallets;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.booking.rtlviewpager.RtlViewPager;
import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torvivik.android.R;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.ui.dialog.ExitPurchaseDialog;
import com.torvivik.android.ui.pay.PayTabViews;
import com.torvivik.android.ui.pay.PurchaseEvent;
import com.torvivik.android.ui.pay.PurchaseReporter;
import com.torvivik.android.ui.pay.gemcontract.ChannelPresenter;
import com.torvivik.android.ui.pay.gemcontract.ChannelView;
import com.torvivik.android.ui.pay.gemfragment.GemPayFragment2;
import com.torvivik.android.ui.pay.presenter.PaymentConfigPresenter;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.tab.CustomTabBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import f.p.a.c.analytics.EventReporter;

public class WalletsActivity2 extends MvpFragment<ViewDataBinding, ChannelPresenter, ChannelView> implements ChannelView {


    /**
     * Tab data for the pager, index-matched with the pages and with channels.
     */
    private List<CustomTabBean> tabItems;

    /**
     * Channels kept after filtering, in page order; onPayChannelSelectEvent indexes it with the
     * position chosen in the dialog.
     */
    private List<ChannelList.Channel2> channels;
    /**
     * Style from the intent extra, clamped to 1..6 in onCreate. It chooses the layout, the header
     * ratio and the kind of channel picker.
     */
    private int intentStyle = 1;

    /**
     * Views found in setupViews; the channel container, icon and name are used only by styles 3
     * and 6.
     */
    private SmartTabLayout tabLayout;
    private RtlViewPager viewPager;
    private ConstraintLayout channelContainer;
    private ImageView channelIcon;
    private TextView channelName;
    private ImageView backButton;
    private TextView gemsCountView;

    /**
     * True when cached channels were drawn, so showPayChannels then only refreshes the cache.
     */
    private boolean hasLocalData;

    private ExitPurchaseDialog hintDialog;
    /**
     * Created once and reused afterwards; its cancel action dismisses it and finishes the screen.
     */
    private void showHintDialog() {
        if (null == hintDialog) {
            hintDialog = ExitPurchaseDialog.newInstance(getSupportFragmentManager(), 0x03EA);
            hintDialog.setCancelListener(view -> {
                hintDialog.dismiss();
                finish();
            });
        }
        hintDialog.showDialog();
    }

    /**
     * Called after a user info refresh and writes to the count view found in setupViews.
     */
    public void updateGemsCount(int gems) {
        if (binding != null) {
            gemsCountView.setText(String.valueOf(gems));
        }
    }

    /**
     * Styles pair up on layouts: 1 and 4 use activity_wallets3, 2 and 5 use activity_wallets4, and
     * 3 and 6 use activity_wallets5. The value 0 is reached only for a style outside 1..6, which
     * the clamp in onCreate keeps out.
     */
    @Override
    protected int getLayoutResId() {
        switch (intentStyle) {
            case 1:
            case 4:
                return R.layout.activity_wallets3;
            case 2:
            case 5:
                return R.layout.activity_wallets4;
            case 3:
            case 6:
                return R.layout.activity_wallets5;
        }

        return 0;
    }

    /**
     * Applies the same fade-out transition as on entry to every finish, including the one from the
     * hint dialog's cancel.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.fade_out_long);
    }

    /**
     * Needs a non-null response and channel list. Every reply is cached, but it is drawn only when
     * no cached list was shown.
     */
    @Override
    public void showPayChannels(BaseResponse<ChannelList> response) {
        if (response != null && response.getData().getChannels() != null) {
            GemChannelCachePrefs.getInstance().setGemChannelCache(response.getData().getChannels());
            if (!hasLocalData) {
                loadChannels(response.getData().getChannels());
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * When the stored close switch is 1, back shows the hint dialog instead of leaving. The back
     * button in setupViews applies the same rule.
     */
    @Override
    public void onBackRequested() {
        if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch() == 1) {
            showHintDialog();
        } else {
            super.onBackRequested();
        }
    }

    @Override
    public void hideLoading() {

    }

    /**
     * The style is read and clamped before super.onCreate, so getLayoutResId already sees it if
     * the base class asks for the layout there. A missing extra gives 1, and out-of-range values
     * such as 0 or 9 also become 1.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if(null != this.getIntent()){
            int style = this.getIntent().getIntExtra("intent_style", 1);
            if(style<1 || style > 6){
                style = 1;
            }
            this.intentStyle = style;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.stay, R.anim.fade_out_long);
    }

    @Override
    protected void setupViews() {
        // Logs a gem_show event with source gems_me_wallet to both trackers each time the views
        // are set up.
        Map<String, Object> params = new HashMap<>();
        params.put("source", "gems_me_wallet");
        FirebaseTracker.getInstance().logEvent("gem_show", params);
        EventReporter.getInstance().sendEventWithObject("gem_show", params);
        initStatusBar();
        backButton = findViewById(R.id.back_img);
        gemsCountView = findViewById(R.id.gems_count);
        tabLayout = findViewById(R.id.smart_tabs);
        viewPager = findViewById(R.id.view_pager);
        channelContainer = findViewById(R.id.container_channel_view);
        channelIcon = findViewById(R.id.channel_icon_img);
        channelName = findViewById(R.id.channel_name_txv);

        CardView cardView = findViewById(R.id.header_container);

        // styles 4-6 use a different header aspect ratio
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        // Styles 4 and 5 share 355:484 and style 6 uses 355:464; styles 1 to 3 keep the ratio from
        // their layout.
        if (intentStyle == 4 || intentStyle == 5) {
            lp.dimensionRatio = "355:484";
        } else if (intentStyle == 6) {
            lp.dimensionRatio = "355:464";
        }

        gemsCountView.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getGems()));

        backButton.setOnClickListener(v -> {
            if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch() == 1) {
                showHintDialog();
            } else {
                finish();
            }
        });
        // The presenter is set up before the cache check. A non-empty cache is drawn at once and
        // sets hasLocalData.
        presenter.setChannel(1);
        ArrayList<ChannelList.Channel2> cache = GemChannelCachePrefs.getInstance().getGemChannelCache();
        if (cache != null && cache.size() > 0) {
            hasLocalData = true;
            loadChannels(cache);
        }
    }

    /**
     * Uses the same filters as GemsWalletFragment, but every kept channel is also stored in
     * channels so picker positions match pager pages. An empty input returns early and keeps the
     * previous pages.
     */
    private void loadChannels(ArrayList<ChannelList.Channel2> list) {
        if (list.size() == 0) {
            return;
        }
        tabItems = new ArrayList<>();

        channels = new ArrayList<>();

        ArrayList<Fragment> fragments = new ArrayList<>();

        String fragmentChannelName;
        Set<String> sdkIdList = DevicePrefs.getInstance().getPaySdkList();
        for (int i = 0; i < list.size(); i++) {

            ChannelList.Channel2 channel = list.get(i);

            // type 1 channels are only shown when their pay SDK is available
            if (channel.getType() == 1 && !sdkIdList.contains(String.valueOf(channel.getId()))) {
                continue;
            }

            // channel 10 is not shown in the wallet
            if (channel.getId() == 10) {
                continue;
            }

            fragmentChannelName = channel.getName();
            // Unlike in GemsWalletFragment, each page here also receives intentStyle.
            fragments.add(GemPayFragment2.newInstance(channel.getId(), fragmentChannelName, "gems_me_wallet", intentStyle));
            CustomTabBean tabItem = new CustomTabBean();
            tabItem.setIconUrl(channel.getIconUrl());
            tabItem.setSelectColor(channel.getSelectColor());
            tabItem.setChannelChildType(channel.getChannelChildType());
            tabItem.setLabel(channel.getName());
            tabItem.setPosition(channel.getPosition());
            tabItems.add(tabItem);
            channels.add(channel);
        }

        WalletTabPagerAdapter adapter = new WalletTabPagerAdapter(getSupportFragmentManager());

        adapter.setFragments(fragments);

        // All pages stay alive because the limit equals the page count.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(0);

        // For styles 3 and 6 the tab layout is never bound, so the pager moves only through
        // TabSelectEvent.
        switch (intentStyle) {
            case 1:
            case 2:
            case 4:
            case 5:
                PayTabViews.setupIconTabs(tabLayout, tabItems);

                tabLayout.setViewPager(viewPager);
                break;
            case 3:
            case 6:
                // The first channel is preselected so the dialog opens with it marked. A
                // getLocationIcon result above 0 gives a bundled icon; otherwise the channel's
                // icon URL is loaded with Glide.
                if (channels.size() > 0) {
                    channels.get(0).setSelected(true);
                    int channelIconRes = PayTabViews.getLocationIcon(channels.get(0).getChannelChildType());
                    if (channelIconRes > 0) {
                        channelIcon.setImageResource(channelIconRes);
                    } else {
                        Glide.with(this).load(channels.get(0).getIconUrl()).into(channelIcon);
                    }
                    channelName.setText(channels.get(0).getName());
                    channelContainer.setOnClickListener(v -> {
                        // The dialog receives the filtered channels, so its positions equal pager
                        // indexes.
                        WalletSelectDialog dialog = WalletSelectDialog.newInstance(getSupportFragmentManager(), (ArrayList) channels);
                        dialog.showDialogAt();
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes any user info request that is still running.
        super.onDestroy();
        RxUtils.disposeSafely(disposable);
    }

    /**
     * Delivered on the main thread. Only a non-null purchase is reported, and only then is the
     * success toast shown.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        Purchase purchase = event.getPurchase();
        if (purchase != null) {
            PurchaseReporter.reportPurchase(purchase);
            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.pay_success), R.drawable.ic_toast_success);
        }
    }

    /**
     * Ignores an index outside channels and any event that arrives before the views exist.
     * Otherwise it switches the page and, when the header views exist, redraws the icon and name
     * with the same bundled-icon-or-URL rule as loadChannels.
     */
    @Subscribe
    public void onPayChannelSelectEvent(TabSelectEvent event) {
        if (viewPager == null || event == null || channels == null || event.getIndex() < 0 || event.getIndex() >= channels.size()) {
            return;
        }
        viewPager.setCurrentItem(event.getIndex());
        if (channelIcon != null && channelName != null) {
            int channelIconRes = PayTabViews.getLocationIcon(channels.get(event.getIndex()).getChannelChildType());
            if (channelIconRes > 0) {
                channelIcon.setImageResource(channelIconRes);
            } else {
                Glide.with(this).load(channels.get(event.getIndex()).getIconUrl()).into(channelIcon);
            }
            channelName.setText(channels.get(event.getIndex()).getName());
        }
    }

    /**
     * Holds the single in-flight user info request.
     */
    private Disposable disposable;

    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onMessageEvent(String eventMessage) {
        // Each of the three events drops any pending request before starting a new one, so only
        // the latest reply updates the count. A fresh UUID and the current time go with each call.
        // Status 200 stores the user and updates the gem count, and both success and error dispose
        // the request.
        switch (eventMessage) {
            case "EVENT_PAYPAL_SUCCESS":
            case "EVENT_EXCHANGE_SUCCESS":
            case "EVENT_ME_UPDATE_USER_INFO":
                RxUtils.disposeSafely(disposable);
                disposable = ApiClient.getSignedService().userInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userInfoBaseResponse -> {
                            if (ObjectUtils.isNotNull(userInfoBaseResponse) && userInfoBaseResponse.getStatus() == 200) {
                                DevicePrefs.getInstance().setUserInfo(userInfoBaseResponse.getData());
                                updateGemsCount(userInfoBaseResponse.getData().getGems());
                            }
                            RxUtils.disposeSafely(disposable);
                        }, throwable -> RxUtils.disposeSafely(disposable));
                break;
        }
    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new PaymentConfigPresenter();
    }

    /**
     * Serves a fixed fragment list. setFragments must run before the adapter is set on the pager,
     * and titles come from tabItems at the same index.
     */
    private class WalletTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public WalletTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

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


}
