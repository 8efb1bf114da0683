package com.torvivik.android.ui.home;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cloud.im.IMManager;
import com.cloud.im.OnUnreadCountListener;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.Country;
import com.torvivik.android.binding.FragmentCountryTabBinding;
import com.torvivik.android.helper.NewUserVipPopup;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.ui.dialog2.RegionSelectDialog;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.message.TabEntity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.AppUtils;
import com.torvivik.android.util.CountryUtils;
import com.torvivik.android.util.RxUtils;

import f.p.a.c.analytics.EventReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class CountryTabFragment extends BaseFragment<FragmentCountryTabBinding> implements OnUnreadCountListener {
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void loadCountryList() {
        disposable = ApiClient.getSignedService().getCountryList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    final ArrayList<Country> list = response.getData();
                    if (null != list && list.size() > 0) {
                        DevicePrefs.getInstance().setCountryList(list);
                        setupTabs();
                    }
                }, throwable -> {
                    RxUtils.disposeSafely(disposable);
                });
    }

    private Map<String, Object> buildTrackingParams() {
        final Map<String, Object> params = new HashMap<>();
        params.put("user_id", DevicePrefs.getInstance().getUserInfo().getUserId());
        params.put("app_id", AppUtils.getAppId(getContext()));

        final String campaignCode = DevicePrefs.getInstance().getCampaign();
        final String campaign;

        if (TextUtils.isEmpty(campaignCode)) {
            campaign = "organic";
        } else {
            if (campaignCode.contains("install")) {
                campaign = "install";
            } else {
                if (campaignCode.contains("aeo")) {
                    campaign = "aeo";
                } else {
                    if (!campaignCode.contains("vo")) {
                        campaign = "organic";
                    } else {
                        campaign = "vo";
                    }
                }
            }
        }

        params.put("campaign_method", campaign);
        params.put("country", CountryUtils.getCountryCode(SocialApplication.getAppContext()).toUpperCase());
        return params;
    }

    private void setupTabs() {
        final ArrayList<Country> countryList = DevicePrefs.getInstance().getCountryList();

        if (null != countryList && countryList.size() > 0) {
            for (int i = 0; i < countryList.size(); i++) {
                final Country country = countryList.get(i);

                String tabTitle = ResourceStringHelper.resolveRegion(country.getCode());
                if (TextUtils.isEmpty(tabTitle)) {
                    tabTitle = country.getName();
                }

                tabEntities.add(new TabEntity(tabTitle));
                fragments.add(CountryPostFragment.newInstance(country.getId(), i == 0, country.isOpen()));
            }

            if (tabEntities.size() > 0) {
                tabTitles = new String[tabEntities.size()];

                for (int i = 0; i < tabEntities.size(); i++) {
                    final CustomTabEntity e = tabEntities.get(i);
                    tabTitles[i] = e.getTabTitle();
                }
            }

            final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
            adapter.setFragments(fragments);
            binding.viewPager.setAdapter(adapter);
            binding.viewPager.setOffscreenPageLimit(fragments.size());
            binding.tabLayout.setViewPager(binding.viewPager);

            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        final ArrayList<Country> countryList = DevicePrefs.getInstance().getCountryList();
                        final boolean isOpen = countryList.get(position).isOpen();

                        if (!isOpen) {
                            binding.viewPager.setCurrentItem(currentTabIndex);
                            binding.viewPager.postDelayed(() -> SubscriptionActivity.startWithPosition(SocialApplication.getAppContext(), 2), 100);
                        } else {
                            currentTabIndex = position;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            loadCountryList();
        }
    }

    private String[] tabTitles;

    private int currentTabIndex = 0;

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        NewUserVipPopup.getInstance().showIfEligible();
    }

    private boolean tipDismissed;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_tab;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void showCountryPicker(View v) {
        final AtomicBoolean hasChanged = new AtomicBoolean(false);

        // the dialog takes and gives country ids; the pager's pages are in the stored list's order
        final ArrayList<Country> countryList = DevicePrefs.getInstance().getCountryList();
        final RegionSelectDialog regionSelectDialog = RegionSelectDialog.newInstance(getChildFragmentManager(), countryList.get(currentTabIndex).getId());
        regionSelectDialog.setOnRegionSelectedListener(countryId -> {
            int position = currentTabIndex;
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).getId() == countryId) {
                    position = i;
                }
            }
            if (currentTabIndex != position) {
                hasChanged.set(true);
            }

            currentTabIndex = position;
        });

        regionSelectDialog.setOnDismissListener(dialog -> {
            if (hasChanged.get()) {
                binding.viewPager.setCurrentItem(currentTabIndex);
            }
        });
        regionSelectDialog.showDialog();
    }

    private Disposable disposable;

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxUtils.disposeSafely(disposable);

        IMManager.getInstance().removeUnreadCountListener(this);
    }

    @Override
    public void onMessageEvent(String event) {
        super.onMessageEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initView(View view) {

        binding.countrySelect.setOnClickListener(v -> {
            showCountryPicker(v);
        });

        setupTabs();

        // followings logic for tips
        binding.tipsLayout.setOnClickListener(v -> {
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).selectFragmentTab(0);

                final Map<String, Object> trackingParams = buildTrackingParams();
                EventTracker.getInstance().logEvent("home_msg_tips_click", trackingParams);
                EventReporter.getInstance().sendEventWithObject("home_msg_tips_click", trackingParams);
            }
        });
        binding.tipsClose.setOnClickListener(v -> {
            binding.tipsLayout.setVisibility(View.GONE);
            tipDismissed = true;

            final Map<String, Object> trackingParams = buildTrackingParams();
            EventTracker.getInstance().logEvent("home_msg_tips_close", trackingParams);
            EventReporter.getInstance().sendEventWithObject("home_msg_tips_close", trackingParams);
        });

        binding.tipsText.setSelected(true);

        IMManager.getInstance().addUnreadCountListener(this);
        onUnreadCountChanged(IMManager.getInstance().getUnreadCount());
    }

    @Override
    public void onUnreadCountChanged(int unreadCount) {
        if (getActivity() == null) {
            return;
        }

        if (DevicePrefs.getInstance().getConfigInfo().isShowMsgTips() && unreadCount > 0 && !tipDismissed) {
            if (binding.tipsLayout.getVisibility() != View.VISIBLE) {
                final Map<String, Object> trackingParams = buildTrackingParams();
                EventTracker.getInstance().logEvent("home_msg_tips_show", trackingParams);
                EventReporter.getInstance().sendEventWithObject("home_msg_tips_show", trackingParams);
            }

            final String string;

            if (unreadCount > 99) {
                string = "99+";
            } else {
                string = Integer.toString(unreadCount);
            }

            binding.tipsText.setText(getString(R.string.msg_tips_has_unread, string));
            binding.tipsLayout.setVisibility(View.VISIBLE);

        } else {
            binding.tipsLayout.setVisibility(View.GONE);
        }
    }

    private class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void setFragments(ArrayList<Fragment> fragments) {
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
            return tabTitles[position];
        }
    }
}
