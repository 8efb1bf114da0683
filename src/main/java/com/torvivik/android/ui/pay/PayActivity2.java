/*
 * Shows an alternative gem purchase screen whose layout is one of four styles, set by the
 * intent_style extra. The style is read and limited to 0 to 3 in onCreate before super.onCreate,
 * so it is in place when the base class sets up. Views are found by id, because the layout changes
 * with the style. Payment tabs are built like PayActivity's: first from the cached channel list,
 * otherwise from the presenter's reply, which always refreshes the cache. Style 3 plays a muted
 * background video in a loop behind a cover image. A purchase event reports the purchase, shows a
 * toast and closes the screen.
 */
package com.torvivik.android.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.booking.rtlviewpager.RtlViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.ui.dialog.ExitPurchaseDialog;
import com.torvivik.android.ui.pay.gemcontract.ChannelPresenter;
import com.torvivik.android.ui.pay.gemcontract.ChannelView;
import com.torvivik.android.ui.pay.gemfragment.GemPayFragment;
import com.torvivik.android.ui.pay.presenter.PaymentConfigPresenter;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.FixedTextureVideoView;
import com.torvivik.android.widget.tab.CustomTabBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity2 extends MvpFragment<ViewDataBinding, ChannelPresenter, ChannelView> implements ChannelView {

    private ExitPurchaseDialog keepDialog;

    private SmartTabLayout tabLayout;
    private RtlViewPager viewPager;
    private ImageView closeButton;

    private FixedTextureVideoView videoView;
    private ImageView videoCover;

    private int startType = -1;
    /**
     * Ends up in the range 0 to 3 after onCreate. It picks the layout, the tab look and the video,
     * and it is passed to each pay fragment.
     */
    private int intentStyle = 0;

    private List<CustomTabBean> tabItems;

    /**
     * Set when tabs were built from the cache, so showPayChannels then only updates the cache.
     */
    private boolean tabsLoaded;

    private void showKeepDialog() {
        if (keepDialog == null) {
            // Built once. Its cancel listener dismisses it and finishes; each show also posts
            // SHOW_KEEP_DIALOG and sets page state 1.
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

    @Override
    protected void initIntentArgs() {
        super.initIntentArgs();

    }

    @Override
    protected int getLayoutId() {
        // Returns one fixed layout value for each style from 0 to 3. Any other value returns 0,
        // which the clamping in onCreate keeps from happening.
        switch (intentStyle) {
            case 0:
                return 2131558587;
            case 1:
                return 2131558588;
            case 2:
                return 2131558589;
            case 3:
                return 2131558590;
        }
        return 0;
    }

    @Override
    protected void initViews() {
        EventTracker.getInstance().setPageState(0);
        initPresenter();

        // findViewById returns null when the chosen layout has no view with that id, which is why
        // onResume checks the video views for null.
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.tab_pager);
        closeButton = findViewById(R.id.close_button);
        videoView = findViewById(R.id.videoView);
        videoCover = findViewById(R.id.videoCover);

        closeButton.setOnClickListener(v -> {
            // Remote switch value 1 shows the retention dialog; any other value finishes, the same
            // rule handleBack uses.
            if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch() == 1) {
                showKeepDialog();
            } else {
                finish();
            }
        });

        presenter.setChannel(1);

        // 读取缓存数据
        ArrayList<ChannelList.Channel2> channels = GemChannelCachePrefs.getInstance().getGemChannelCache();
        // A non-empty cache builds the tabs at once and marks them loaded, so the network reply
        // only refreshes the cache.
        if (channels != null && channels.size() > 0) {
            tabsLoaded = true;
            setupTabs(channels);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Only the fade transition is applied; no bus event is posted on exit.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void showPayChannels(BaseResponse<ChannelList> channelListBaseResponse) {
        // A null response or a null channel list is ignored and the cache is left as it was.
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
        // When the switch is 1, back shows the retention dialog instead of leaving.
        if (DevicePrefs.getInstance().getBuyGemsCloseWindowsSwitch() != 1) {
            super.handleBack();
        } else {
            showKeepDialog();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            intentStyle = getIntent().getIntExtra("intent_style", 0);
            // Any value outside 0 to 3 falls back to 0: extras of 5 or -2 both give style 0.
            intentStyle = (intentStyle < 0 || intentStyle > 3) ?
                    0 : intentStyle;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        if ("MI 6X".equals(Build.MODEL)) {
            getWindow().setFormat(PixelFormat.OPAQUE);
        }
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PurchaseEvent event) {
        Purchase purchase = event.getPurchase();
        if (purchase != null) {
            PurchaseReporter.reportPurchase(purchase);
            ToastUtils2.showToast(false, ResourceUtils.getResources2().getString(R.string.confirm_payment), R.drawable.icon_toast_all);
            // Unlike PayActivity, a confirmed purchase also closes this screen.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only for style 3 when both video views exist. The cover stays visible until 200 ms
        // after the video is prepared, and then playback loops with no sound. The URI is set again
        // on each resume. The info listener returns true for every info event.
        if (intentStyle == 3) {
            if (videoCover != null) {
                if (videoView != null) {
                    videoCover.setVisibility(View.VISIBLE);

                    videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pay_bg));

                    videoView.setOnPreparedListener(mp -> {
                        new Handler().postDelayed(() -> videoCover.setVisibility(View.GONE), 200);

                        mp.setLooping(true);
                        mp.setVolume(0, 0);
                        mp.start();
                        mp.setOnInfoListener((mp1, what, extra) -> true);
                    });
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRetry() {

    }

    /**
     * Gives the fragments from setupTabs to the pager and takes titles from the outer tabItems by
     * the same position.
     */
    private class TabFragmentAdapter2 extends androidx.fragment.app.FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public TabFragmentAdapter2(FragmentManager fm) {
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

    /**
     * Uses the same filtering as PayActivity: a type-1 channel is kept only if its id is in the
     * pay SDK set, and id 10 is always dropped. startType is never read from the intent here, so
     * the tab at index 0 opens unless a kept id equals -1.
     */
    private void setupTabs(ArrayList<ChannelList.Channel2> channels) {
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
            // Each fragment gets an empty source and the current style.
            payFragments.add(GemPayFragment.newInstance(channel.getId(), name, "", intentStyle));
            CustomTabBean tabBean = new CustomTabBean();
            tabBean.setIconUrl(channel.getIconUrl());
            tabBean.setSelectColor(channel.getSelectColor());
            tabBean.setChannelChildType(channel.getChildType());
            tabBean.setLabel(channel.getName());
            tabBean.setPosition(channel.getPosition());

            tabItems.add(tabBean);
            keptIds.add(channel.getId());
        }

        TabFragmentAdapter2 tabFragmentAdapter = new TabFragmentAdapter2(getSupportFragmentManager());

        tabFragmentAdapter.setFragments(payFragments);
        int selected = 0;
        for (int i = 0; i < keptIds.size(); i++) {
            if (keptIds.get(i) == startType) {
                selected = i;
                break;
            }
        }

        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(tabFragmentAdapter);
        viewPager.setCurrentItem(selected);
        // Styles 1 to 3 get margin tabs built for that style, and style 0 gets badge tabs.
        if (intentStyle >= 1 && intentStyle <= 3) {
            PayTabViews.setupMarginTabs(tabLayout, tabItems, intentStyle);
        } else {
            PayTabViews.setupBadgeTabs(tabLayout, tabItems, true);
        }

        tabLayout.setViewPager(viewPager);

    }

    /**
     * Adds no intent_style extra, so onCreate falls back to style 0.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, PayActivity2.class);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
