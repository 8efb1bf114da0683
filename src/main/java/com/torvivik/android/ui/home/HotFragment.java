/*
 * Shows the hot tab: a pager with two pages (country, then nearby) linked to a tab strip, plus an
 * animated corner button whose animation and click target depend on the user's VIP status.
 * initView builds the tabs first, then reads the VIP status once to choose the animation. Each
 * time the page becomes visible to the user, the new-user VIP popup is asked to show. An
 * EVENT_SHOW_SUBSCRIPTION message starts a country-list request whose non-empty result is cached
 * in DevicePrefs.
 */
package com.torvivik.android.ui.home;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.binding.LayoutHotBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.helper.NewUserVipPopup;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.util.ResourceUtils;

import f.p.a.c.analytics.EventReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.UUID;

public class HotFragment extends BaseFragment<LayoutHotBinding> {
    /**
     * Page titles filled by initTabs in the same order as fragments, because getPageTitle indexes
     * this array with the pager position.
     */
    private String[] titles;
    /**
     * The adapter is given this same list object, so the pager pages are exactly what initTabs
     * adds here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void initView(View contentView) {
        initTabs();
        // A VIP status of 1 gets the sparks animation and a gems-show event; any other value gets
        // the gift animation and a VIP-button-show event.
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1) {
            binding.animVip.setAnimation(R.raw.vip_gift_btn_ani);
            binding.animVip.setRepeatCount(ValueAnimator.INFINITE);
            binding.animVip.playAnimation();
            EventReporter.getInstance().sendSimpleEvent("Hot_vip_button_show");
        } else {
            binding.animVip.setAnimation(R.raw.sparks_hot);
            binding.animVip.setRepeatCount(ValueAnimator.INFINITE);
            binding.animVip.playAnimation();
            MobclickAgent.onEvent(SocialApplication.getApp(), "hot_gems_show");
            EventTracker.getInstance().logEvent("hot_gems_show");
        }

        // The status is read again at click time, so a user who became VIP after initView is sent
        // to wallets even though the gift animation may still be playing.
        binding.animVip.setOnClickListener((view -> {
            if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1) {
                // The click position 6 and the "vip_hot_button" source are stored before the
                // subscription screen opens, so that screen can tell where the user came from.
                DevicePrefs.getInstance().setKeyLastClickVipPosition(6);
                EventTracker.getInstance().setVipSource("vip_hot_button");
                SubscriptionActivity.start(SocialApplication.getApp());
                MobclickAgent.onEvent(SocialApplication.getApp(), "vip_popup_show");
                MobclickAgent.onEvent(SocialApplication.getApp(), "vip_discovery_enter");
                EventReporter.getInstance().sendSimpleEvent("Hot_vip_button_click");
            } else {
                WalletsActivity.start(SocialApplication.getApp(), false);
                MobclickAgent.onEvent(SocialApplication.getApp(), "hot_gems_click");
                EventTracker.getInstance().logEvent("hot_gems_click");
                EventReporter.getInstance().sendSimpleEvent("hot_gems_click  ");
                EventTracker.getInstance().setVipSource("gems_hot_vip_click");
            }
        }));
    }


    /**
     * Fragments and titles are added in parallel, so index 0 is the country tab and index 1 is the
     * nearby tab.
     */
    private void initTabs() {
        fragments.add(new CountryTabFragment());
        fragments.add(new NearbyFragment());
        titles = new String[2];
        titles[0] = ResourceUtils.getString2(R.string.tab_country);
        titles[1] = ResourceUtils.getString2(R.string.tab_nearby);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        // With only two pages, a limit of 2 keeps both page fragments alive instead of recreating
        // them when the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        // All three callbacks are empty, so page changes trigger nothing here.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // Runs on every visible transition, not only the first, so the eligibility check is left
        // to NewUserVipPopup.
        NewUserVipPopup.getInstance().showIfEligible();
    }

    @Override
    public void onMessageEvent(String tag) {
        // Only one tag is handled and every other tag is ignored.
        switch (tag) {
            case "EVENT_SHOW_SUBSCRIPTION":
                // A fresh UUID and the current time are sent with each request. The call runs on
                // the io scheduler and its result arrives on the main thread.
                ApiClient.getSignedService()
                        .getCountryList(UUID.randomUUID().toString(), System.currentTimeMillis())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            ArrayList data = response.getData();
                            // A null or empty list leaves the previously cached countries in
                            // place. Errors are only printed.
                            if (data != null && data.size() > 0) {
                                DevicePrefs.getInstance().setCountryList(data);
                            }
                        }, Throwable::printStackTrace);
                break;
        }
    }

    /**
     * Inner, non-static class because getPageTitle reads the outer titles array. setFragments must
     * be called before the pager asks for getCount, because fragments starts as null.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm) {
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
            // Valid only for positions 0 and 1, the two entries initTabs writes.
            return titles[position];
        }
    }
}
