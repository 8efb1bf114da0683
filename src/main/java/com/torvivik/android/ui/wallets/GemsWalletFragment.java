/*
 * Shows the user's gem count, a button that opens ADGetCoinActivity, and one pay page per payment
 * channel in a tabbed pager. Channels come first from GemChannelCachePrefs and then from the
 * presenter, set up with setChannel(1), which delivers them to showPayChannels. That reply is
 * always cached but drawn only when no cached list was shown. loadChannels filters the channels
 * and builds the pager pages and the tab items as two lists kept in step by index.
 */
package com.torvivik.android.ui.wallets;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.ChannelList;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.FragmentGemsWalletBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.config.GemChannelCachePrefs;
import com.torvivik.android.ui.adsgetcoin.ADGetCoinActivity;
import com.torvivik.android.ui.pay.PayTabViews;
import com.torvivik.android.ui.pay.gemcontract.ChannelPresenter;
import com.torvivik.android.ui.pay.gemcontract.ChannelView;
import com.torvivik.android.ui.pay.gemfragment.GemPayFragment2;
import com.torvivik.android.ui.pay.presenter.PaymentConfigPresenter;
import com.torvivik.android.widget.tab.CustomTabBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GemsWalletFragment extends RxMvpFragment<FragmentGemsWalletBinding, ChannelPresenter, ChannelView> implements ChannelView {

    /**
     * Tab data in the same order as the pager pages; getPageTitle reads it by page position.
     */
    private List<CustomTabBean> tabItems;

    /**
     * Set when cached channels were drawn, so showPayChannels then only refreshes the cache.
     */
    private boolean hasInitialData;

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    /**
     * Skipped while binding is null.
     */
    public void updateGemsCount(int gems) {
        if (this.binding != null) {
            binding.gemsCountText.setText(String.valueOf(gems));
        }
    }

    /**
     * Loading, retry and empty callbacks of ChannelView do nothing on this screen.
     */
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
    public void hideLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gems_wallet;
    }

    /**
     * Needs a non-null response and channel list. The list is cached every time but drawn only if
     * initView found no cache.
     */
    @Override
    public void showPayChannels(BaseResponse<ChannelList> response) {
        if (response != null && response.getData().getChannels() != null) {
            GemChannelCachePrefs.getInstance().setGemChannelCache(response.getData().getChannels());
            if (!hasInitialData) {
                loadChannels(response.getData().getChannels());
            }
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new PaymentConfigPresenter();
    }

    @Override
    protected void initView(View view) {
        presenter.setChannel(1);
        ArrayList<ChannelList.Channel2> cache = GemChannelCachePrefs.getInstance().getGemChannelCache();
        // An empty cached list counts as no cache, which leaves hasInitialData false so the
        // network reply gets drawn.
        if (cache != null && cache.size() > 0) {
            hasInitialData = true;
            loadChannels(cache);
        }
        binding.gemsCountText.setText(String.valueOf(DevicePrefs.getInstance().getUserInfo().getGems()));
        // Clicks are ignored once the fragment has no activity.
        binding.earnGemsButton.setOnClickListener(v -> {
            if(null != getActivity()){
                MobclickAgent.onEvent(SocialApplication.getAppContext(), "wallet_gems_earn_gems");
                ADGetCoinActivity.start(getActivity());
            }
        });
    }

    /**
     * An empty input returns before touching the pager, so the previous tabs stay. If every
     * channel is filtered out, the pager gets an adapter with no pages.
     */
    private void loadChannels(ArrayList<ChannelList.Channel2> list) {
        if (list.size() == 0) {
            return;
        }
        tabItems = new ArrayList<>();

        ArrayList<Fragment> fragments = new ArrayList<>();

        String fragmentChannelName;
        Set<String> sdkIdList = DevicePrefs.getInstance().getPaySdkList();
        for (int i = 0; i < list.size(); i++) {

            // Channel ids are compared as strings against the pay SDK set, so id 7 must appear
            // there as "7".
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
            // Each page gets the channel id, name and the source tag "gems_me_wallet". Its tab
            // item is added in the same pass so both lists keep the same index.
            fragments.add(GemPayFragment2.newInstance(channel.getId(), fragmentChannelName, "gems_me_wallet"));
            CustomTabBean tabItem = new CustomTabBean();
            tabItem.setIconUrl(channel.getIconUrl());
            tabItem.setSelectColor(channel.getSelectColor());
            tabItem.setChannelChildType(channel.getChannelChildType());
            tabItem.setLabel(channel.getName());
            tabItem.setPosition(channel.getPosition());
            tabItems.add(tabItem);
        }

        GemsTabPagerAdapter adapter = new GemsTabPagerAdapter(getChildFragmentManager());

        adapter.setFragments(fragments);

        // The limit equals the page count, so every channel page stays alive while switching tabs.
        binding.viewPager.setOffscreenPageLimit(fragments.size());

        binding.viewPager.setAdapter(adapter);

        binding.viewPager.setCurrentItem(0);

        // Tabs are built from tabItems before the tab layout is bound to the pager.
        PayTabViews.setupTabs(binding.tabLayout, tabItems);

        binding.tabLayout.setViewPager(binding.viewPager);
    }

    /**
     * Serves a fixed fragment list. setFragments must be called before the pager asks for pages,
     * and tabItems must have the same length for the titles.
     */
    private class GemsTabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public GemsTabPagerAdapter(FragmentManager fm) {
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
