/*
 * Shows a tabbed live feed with one page per country returned by the server. initView wires a
 * retry button and a looping promo animation whose look and click target depend on the user's VIP
 * status, then calls loadCountries. loadCountries fetches the country list on an IO thread. On the
 * main thread it rebuilds three index-aligned lists (tabEntries, countryNames, fragments) and
 * calls setupViewPager, which binds the pager and the tab strip to them. A null response, a
 * non-200 status, an empty list or a request error swaps the content layout for the error layout,
 * and the pager and tab strip keep each other in step through their listeners.
 */
package com.torvivik.android.ui.live;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.binding.FragmentLiveFeedBinding;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.CountryResponse;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.message.TabEntity;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.ui.wallets.WalletsActivity;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.LoadingDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import f.p.a.c.analytics.EventReporter;

public class LiveFeedFragment extends BaseFragment<FragmentLiveFeedBinding> {
    /**
     * One LiveListFragment per country, in server order; the pager adapter reads this list
     * directly, so it must be filled before setupViewPager sets the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();
    /**
     * Tab titles handed to the tab strip and the country value logged on tab clicks; entry i
     * belongs to fragments entry i.
     */
    private List<String> countryNames = new ArrayList<>();
    /**
     * Ten fixed strings that getPageTitle returns by position; the tab strip gets its titles from
     * countryNames instead.
     */
    private String[] tabLabels = new String[]{"Online", "Active", "Online", "Active", "Online",
            "Active", "Active", "Active", "Active", "Active"};
    /**
     * Held in a field so the success handler, the error handler and onDestroy can all dispose the
     * same request.
     */
    private Disposable countrySubscription;
    /**
     * Created on the first load and reused by every later retry.
     */
    private LoadingDialog loadingDialog;

    /**
     * Runs only after a successful load has filled fragments and countryNames, because the adapter
     * and tab titles read those lists as they stand at this moment.
     */
    private void setupViewPager() {
        binding.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // When the pager reports a position in onPageSelected, the tab strip is moved to match and a swipe is
        // logged.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(SocialApplication.getInstance(),"live_list_slide");
                binding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab strip takes titles as a String array; keeping countryNames order means tab i
        // names page i.
        String[] countries = countryNames.toArray(new String[countryNames.size()]);
        binding.viewPager.setCurrentItem(0);
        // The limit equals the page count, so with 5 countries all 5 lists stay alive and a swipe
        // never destroys a loaded list.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.tabLayout.setViewPager(binding.viewPager, countries);
        binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                // Moving the pager fires onPageSelected, which sets the tab strip again, so tab
                // clicks and swipes end in the same state.
                binding.viewPager.setCurrentItem(position);
                Map<String, String> map = new HashMap<>();
                // position comes from the tab strip built from countryNames, so it indexes this
                // list one-to-one.
                map.put("country", countryNames.get(position));
                MobclickAgent.onEvent(activity, "live_feed_tab_click", map);
            }
        });
        // Starts on the first tab to match setCurrentItem(0) on the pager above.
        binding.tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void initView(View view) {
        // Clears tabEntries, fragments and countryNames before reloading.
        binding.retryButton.setOnClickListener(v -> {
            tabEntries.clear();
            fragments.clear();
            countryNames.clear();
            loadCountries();
        });

        // Status 1 picks the gems animation and gems events; any other value picks the
        // subscription promo. The choice is made once here, while the click handler below reads
        // the status again.
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1) {

            binding.promoAnimationView.setAnimation(2131755038);
            // Repeats without end, so the animation keeps playing for as long as the view is
            // shown.
            binding.promoAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            binding.promoAnimationView.playAnimation();

            EventReporter.getInstance().report("Hot_vip_button_show");
        } else {

            binding.promoAnimationView.setAnimation(2131755024);
            binding.promoAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            binding.promoAnimationView.playAnimation();

            MobclickAgent.onEvent(SocialApplication.getInstance(),"hot_gems_show");
            EventTracker.getInstance().logEvent("hot_gems_show");
            EventReporter.getInstance().report("hot_gems_show  ");

        }

        binding.promoAnimationView.setOnClickListener(v -> {
            // Reading the status at click time means the destination follows the current status
            // even if it changed after the animation was picked.
            if (DevicePrefs.getInstance().getUserInfo().getVipStatus() != 1) {

                // Entrance values are stored before the subscription screen starts.
                DevicePrefs.getInstance().setSubscribeEntrance(6);
                com.torvivik.android.util.EventTracker.getInstance().setEntrance("vip_hot_button");

                SubscriptionActivity.start(SocialApplication.getInstance());
                MobclickAgent.onEvent(SocialApplication.getInstance(),"vip_popup_show");
                MobclickAgent.onEvent(SocialApplication.getInstance(), "vip_discovery_enter");
                EventReporter.getInstance().report("Hot_vip_button_click");

            } else {

                // VIP users are taken to the wallet screen instead; false is passed through as
                // given.
                WalletsActivity.start(SocialApplication.getInstance(),false);
                MobclickAgent.onEvent(SocialApplication.getInstance(),"hot_gems_click");
                EventTracker.getInstance().logEvent("hot_gems_click");
                EventReporter.getInstance().report("hot_gems_click  ");
                com.torvivik.android.util.EventTracker.getInstance().setEntrance("gems_hot_vip_click");
            }
        });

        // First load; the retry button repeats this call after emptying the three lists.
        loadCountries();
    }

    /**
     * Shows a loading dialog, requests the country list and rebuilds the tabs from it.
     */
    private void loadCountries() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getChildFragmentManager());
        }

        // Returns early while the dialog reports it is showing, so no second request starts under
        // the same dialog.
        if (loadingDialog.isDialogShowing()) {
            return;
        }

        loadingDialog.updateViewSelf();

        // Every request carries a fresh random UUID and the current time in milliseconds.
        String uuid = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis();
        // The request runs on the IO scheduler; results are observed on the main thread because
        // both handlers change views.
        countrySubscription = ApiClient.getSignedService().requestLiveCountry(uuid,timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(response)) {
                        if (response.getStatus() == 200) {
                            // Content shows only for a 200 status with a non-empty list; a null
                            // response, another status or an empty list all fall through to the
                            // error layout.
                            if (response.getData() != null && response.getData().size() > 0) {
                                binding.contentLayout.setVisibility(View.VISIBLE);
                                binding.errorLayout.setVisibility(View.GONE);
                                // Cleared again so that a repeated success never leaves a second
                                // copy of the tabs.
                                tabEntries.clear();
                                fragments.clear();
                                countryNames.clear();
                                for (int i = 0; i < response.getData().size(); i++) {
                                    CountryResponse countryResponse = response.getData().get(i);

                                    // An empty localized name falls back to the server's country
                                    // name as the title; tab entries always use the server name.
                                    String country = ResourceStringHelper.resolveRegion(countryResponse.getCountryCode());
                                    if (TextUtils.isEmpty(country)) {
                                        tabEntries.add(new TabEntity(countryResponse.getCountryName()));
                                        countryNames.add(countryResponse.getCountryName());
                                    } else {
                                        tabEntries.add(new TabEntity(countryResponse.getCountryName()));
                                        countryNames.add(country);
                                    }
                                    // Only the first country (i == 0) loads at creation; the other
                                    // lists load the first time they become visible.
                                    fragments.add(LiveListFragment.newInstance(countryResponse.getCountryCode(), i == 0));
                                }

                                setupViewPager();

                            }  else {
                                binding.contentLayout.setVisibility(View.GONE);
                                binding.errorLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            binding.contentLayout.setVisibility(View.GONE);
                            binding.errorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.contentLayout.setVisibility(View.GONE);
                        binding.errorLayout.setVisibility(View.VISIBLE);
                    }

                    // Dismissing and disposing happen on every success path, whichever layout was
                    // shown.
                    loadingDialog.dismissAllowingStateLoss();
                    RxUtils.disposeSafely(countrySubscription);
                }, throwable -> {
                    binding.contentLayout.setVisibility(View.GONE);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                    // The error path dismisses the dialog as well, so a later retry is not stopped
                    // by the showing check.
                    loadingDialog.dismissAllowingStateLoss();
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(countrySubscription);
                });

    }

    @Override
    public void onDestroy() {
        // Disposing here stops a request still in flight from running its handlers after the
        // fragment is destroyed.
        RxUtils.disposeSafely(countrySubscription);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return 2131558859;
    }

    /**
     * An inner class, so getCount and getItem read the fragment's live lists.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tabLabels by position, not from countryNames.
            return tabLabels[position];
        }

    }
}
