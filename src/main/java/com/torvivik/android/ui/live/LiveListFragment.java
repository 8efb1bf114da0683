/*
 * Shows one country's live users in a two-column grid, with a looping banner header above it. A
 * presenter loads pages of feed items and reports back through the view callbacks, which fill the
 * adapter and switch the multi-state view between loading, content, empty and error. loadData
 * decides the page number and re-requests banners whenever it starts from page 1. seenIds is
 * shared by showFeed and appendFeed so a user id appears at most once per list. Loading starts in
 * initView when the load_data_on_init argument is true, otherwise the first time the page becomes
 * visible, and an Rx interval advances the banner until onDestroy cancels it.
 */
package com.torvivik.android.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.view.EmptyView;
import com.torvivik.android.base.recyclerview.view.ErrorView;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.FragmentLiveListBinding;
import com.torvivik.android.binding.LiveBannerBinding;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.AdBanner;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.live.LiveFeedItem;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.audio.adapter.BannerAdapter;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.livefeed.adapter.LiveFeedAdapter;
import com.torvivik.android.ui.livefeed.contract.LiveFeedPresenter;
import com.torvivik.android.ui.livefeed.contract.LiveFeedView;
import com.torvivik.android.ui.livefeed.presenter.LiveFeedPresenterImpl;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.widget.EmptyStateProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LiveListFragment extends RxMvpFragment<FragmentLiveListBinding, LiveFeedPresenter, LiveFeedView> implements LiveFeedView {

    private LiveFeedAdapter adapter;

    /**
     * Set when the first load starts, so onUserVisible loads only once however often the page is
     * shown.
     */
    private boolean dataLoaded;
    /**
     * 1-based page sent to the presenter; loadData moves it forward or back to 1, and showError
     * steps it back after a failed next page.
     */
    private int page = 1;
    /**
     * User ids already in the list; emptied on a fresh load and checked on every append.
     */
    private Set<Long> seenIds = new HashSet<>();
    /**
     * Value from the nation_name argument; LiveFeedFragment passes a country code. It is sent with
     * every feed request and logged on each view.
     */
    private String nationName;
    private boolean loadOnInit;
    private BannerAdapter bannerAdapter;
    private LiveBannerBinding headerBinding;
    /**
     * Replaced wholesale by requestBanners; null data in a response becomes an empty list, so size
     * checks are safe after a response.
     */
    private List<AdBanner> banners = new ArrayList<>();
    private Disposable bannerSubscription;
    /**
     * Timer subscription; cancelAutoScroll disposes it and sets it to null.
     */
    private Disposable autoScrollSubscription;

    /**
     * Builds the banner pager and its listeners; the pager is visible only for VIP status 1 and
     * hidden for any other value.
     */
    private void setupBanner() {
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            headerBinding.bannerPager.setVisibility(View.VISIBLE);
        } else {
            headerBinding.bannerPager.setVisibility(View.GONE);
        }

        bannerAdapter = new BannerAdapter();
        headerBinding.bannerPager.setAdapter(bannerAdapter);
        // start in the middle so the banner can loop in both directions
        headerBinding.bannerPager.setCurrentItem(1073741823);
        headerBinding.bannerPager.setClipChildren(false);

        bannerAdapter.setOnItemClickListener((sender, data, pos) -> {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_banner_click");

            // Offline taps show error code 1000 and return before any navigation.
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtils2.showErrorCode(1000);
                return;
            }

            // VIP users follow the banner's URL; everyone else is sent to the subscription screen.
            if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                DeepLinkRouter.openLink(activity, data.getUrl());
            } else {
                SubscriptionActivity.start(activity);
            }

        });

        headerBinding.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (banners.size() > 0) {
                    // Maps the large virtual position to a real banner index; with 3 banners,
                    // position 7 selects indicator 1.
                    selectIndicator(position % banners.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pushes the latest banners into the header, rebuilds the indicators and restarts auto-scroll.
     */
    private void updateBanner() {
        // An empty list hides the pager whatever the VIP status, and skips the indicators and the
        // timer.
        if (banners.size() <= 0) {
            headerBinding.bannerPager.setVisibility(View.GONE);
            return;
        }

        // Only VIP users get the pager shown here; for others it stays hidden from setupBanner.
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            headerBinding.bannerPager.setVisibility(View.VISIBLE);
        }
        bannerAdapter.setItems(getActivity(), banners);
        updateIndicators();

        // A single banner gets no indicators and swiping turns off; two or more show indicators
        // and allow swiping.
        if (banners == null || banners.size() < 2) {
            headerBinding.indicatorLayout.setVisibility(View.GONE);
            headerBinding.bannerPager.setScroll(false);
        } else {
            headerBinding.indicatorLayout.setVisibility(View.VISIBLE);
            headerBinding.bannerPager.setScroll(true);
        }
        // Started even for one banner; scrollToNextBanner does nothing while fewer than two exist.
        startAutoScroll();

    }


    /**
     * Rebuilds one dot per banner from scratch. The selected dot takes its natural size; the
     * others are 4dp squares, and each dot has a 4dp right margin.
     */
    private void updateIndicators() {
        headerBinding.indicatorLayout.removeAllViews();
        int count = banners.size();
        int currentPos = headerBinding.bannerPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(getActivity());
            int px = ScreenUtils.dp2px(4);
            view.setBackgroundResource(2131230890);
            LinearLayout.LayoutParams layoutParams;
            // The current item modulo the count gives the selected dot; item 10 with 4 banners
            // selects dot 2.
            int targetPos = currentPos % count;
            if (targetPos == i) {
                layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(px, px);
            }
            layoutParams.rightMargin = px;
            headerBinding.indicatorLayout.addView(view, layoutParams);
            view.setSelected(targetPos == i);
        }
    }

    private void initHeader() {
        // Inflated without a parent because the adapter attaches it as a header.
        headerBinding = LiveBannerBinding.inflate(
                getLayoutInflater(), null, false);
        setupBanner();
        adapter.addHeaderView(headerBinding.getRoot());
    }

    private void initRecycler() {
        adapter = new LiveFeedAdapter();
        adapter.setEnableLoadMore(false);

        // Two columns per row.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(getActivity(), 2);
        adapter.setLoadMoreView(new EmptyStateProvider());
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        binding.recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are off and last zero time, so updated items redraw in place without a
        // cross-fade.
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);

        // Scrolling to the end asks for the next page with isRefresh false.
        adapter.setOnLoadMoreListener(() -> {
            loadData(false);
        }, binding.recyclerView);

        // Pull to refresh always restarts at page 1.
        binding.refreshLayout.setOnRefreshListener(() -> loadData(true));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<LiveFeedItem> data = adapter.getData();

            LiveFeedItem item = data.get(position);
            Map<String, String> map = new HashMap<>();
            map.put("country", item.getCountry());
            MobclickAgent.onEvent(activity, "", map);

            if (data.size() == 0) {
                return;
            }

            if (item == null) {
                return;
            }

            // Either route opens the user's details with the clicked position and request code
            // 1003; the album route also passes the cover URL.
            if (ScreenUtils.shouldShowAlbum()) {
                DetailsActivity.startWithAlbum(SocialApplication.getInstance(), item.getUserId(), position, new String[]{item.getCoverUrl()}, 1003);
            } else {
                DetailsActivity.openDetails(SocialApplication.getInstance(), item.getUserId(), position, 1003);
            }

        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Must run after the adapter is created above, because initHeader adds the header to it.
        initHeader();

    }

    /**
     * Requests banners of type 2; a non-null response replaces the list and refreshes the header,
     * while an error leaves the current banners in place.
     */
    private void requestBanners() {
        bannerSubscription = ApiClient.getSignedService()
                .bannerList(2, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ObjectUtils.isNotNull(response)) {
                        // The old list object is emptied before the field takes the new list from
                        // the response.
                        banners.clear();
                        banners = response.getData();
                        if (banners == null) {
                            banners = new ArrayList<>();
                        }
                        updateBanner();
                    }
                    RxUtils.disposeSafely(bannerSubscription);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(bannerSubscription);

                });
    }

    /**
     * Both the empty view and the error view retry with a full refresh, but only while the network
     * is connected; offline taps do nothing.
     */
    private void initEmptyView() {
        EmptyView emptyView = (EmptyView) binding.multiStateView.getStateView(MultiStateView.STATE_EMPTY);
        // If the layout has no empty view, the method returns before the error view is wired as
        // well.
        if (emptyView == null) {
            return;
        }

        emptyView.setEmptyType(0);
        emptyView.setOnEmptyListener(() -> {
            if (NetworkUtils.isConnected(getContext())) {
                loadData(true);
            }
        });

        ErrorView errorView = (ErrorView) binding.multiStateView.getStateView(MultiStateView.STATE_ERROR);
        errorView.setOnRetryListener(() -> {
            if (NetworkUtils.isConnected(getContext())) {
                loadData(true);
            }
        });


    }

    /**
     * Cancels any earlier timer first, so repeated updateBanner calls never leave two running. The
     * first tick comes after 4 seconds, then one every 4 seconds, handled on the main thread.
     */
    private void startAutoScroll() {
        cancelAutoScroll();
        autoScrollSubscription = io.reactivex.Observable.interval(4L, 4L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    scrollToNextBanner();
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Resizes the existing dots in place using the same sizes as updateIndicators, instead of
     * rebuilding them.
     */
    private void selectIndicator(int index) {
        int childCount = headerBinding.indicatorLayout.getChildCount();
        // Nothing to update before any dots exist, for example before banners arrive.
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View view = headerBinding.indicatorLayout.getChildAt(i);
            int px = ScreenUtils.dp2px(4);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (index == i) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = px;
                layoutParams.height = px;
            }
            view.setLayoutParams(layoutParams);
            view.setSelected(index == i);
        }
    }

    /**
     * Logs a view event with the country on every appearance, but loads data only on the first.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Map<String, String> map = new HashMap<>();
        map.put("country", nationName);
        MobclickAgent.onEvent(activity, "live_feed_view", map);
        if (!dataLoaded) {
            loadData(true);
            dataLoaded = true;
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    /**
     * Reads the arguments before building the recycler so nationName is set before any load.
     */
    @Override
    protected void initView(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            nationName = arguments.getString("nation_name");
            loadOnInit = arguments.getBoolean("load_data_on_init");
        }

        initRecycler();
        initEmptyView();

        // The first tab loads at once, and dataLoaded stops onUserVisible from loading it again.
        if (loadOnInit) {
            loadData(true);
            dataLoaded = true;
        }
    }

    /**
     * Packs the country value and the load-at-creation flag into arguments, so they can be read
     * back in initView.
     */
    public static LiveListFragment newInstance(String nationName, boolean loadOnInit) {
        Bundle bundle = new Bundle();
        LiveListFragment fragment = new LiveListFragment();
        bundle.putString("nation_name", nationName);
        bundle.putBoolean("load_data_on_init", loadOnInit);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A refresh, or any load while the list is empty, resets to page 1 and re-requests banners;
     * otherwise the page goes up by one, so after page 2 a load-more asks for page 3.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh || adapter.getData().size() == 0) {
            page = 1;
            requestBanners();
        } else {
            page++;
        }

        // isRefresh is passed on as given, even when an empty list forced page 1.
        presenter.loadFeed(page, nationName,isRefresh);
    }

    /**
     * The full-screen loading state shows only for a first load with no pull-refresh spinner;
     * otherwise the current content stays.
     */
    @Override
    public void showLoading() {
        if (!binding.refreshLayout.isRefreshing() && adapter.getData().size() <= 0) {
            binding.multiStateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            binding.multiStateView.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * Stops the refresh spinner, marks load-more done, then shows content or empty based on the
     * item count.
     */
    @Override
    public void hideLoading() {
        MobclickAgent.onEvent(activity, "star_page_show");

        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
            if (adapter.getData().size() > 0) {
                binding.multiStateView.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.multiStateView.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    /**
     * Replaces every item. filterUnique with reset empties seenIds first, and the list then jumps
     * back to the top.
     */
    @Override
    public void showFeed(BaseResponse<ArrayList<LiveFeedItem>> liveFeedListBaseResponse) {
        List<LiveFeedItem> items = liveFeedListBaseResponse.getData();
        // Removes duplicates even within this first page.
        items = filterUnique(items, true);
        adapter.setNewData(items);
        binding.recyclerView.scrollToPosition(0);
    }

    @Override
    public void appendFeed(BaseResponse<ArrayList<LiveFeedItem>> baseResponse) {
        ArrayList<LiveFeedItem> data = baseResponse.getData();
        // A null or empty page calls loadMoreEnd() instead of appending.
        if (data != null && data.size() > 0) {
            adapter.addData(filterUnique(data, false));
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Keeps the first item for each user id, in order. With an empty set, ids [5, 7, 5] give [5,
     * 7]; a later append of [7, 9] gives [9].
     */
    private List<LiveFeedItem> filterUnique(List<LiveFeedItem> items, boolean reset) {
        ArrayList<LiveFeedItem> target = new ArrayList<>();

        if (reset) {
            seenIds.clear();
        }

        for (LiveFeedItem item : items) {
            if (!seenIds.contains(item.getUserId())) {
                target.add(item);
                seenIds.add(item.getUserId());
            }
        }

        return target;
    }

    /**
     * Shows error code 1000 and undoes the page step, so a failed page 3 leaves page at 2 and the
     * next load-more asks for 3 again. Existing items stay visible; only an empty list shows the
     * error state.
     */
    @Override
    public void showError() {
        ToastUtils2.showErrorCode(1000);
        if (page > 1) {
            page--;
        }
        if (adapter.getData().size() > 0) {
            binding.multiStateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.multiStateView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    /**
     * Existing items stay on screen; the empty state appears only when the list has no items.
     */
    @Override
    public void showEmpty() {
        if (adapter.getData().size() <= 0) {
            binding.multiStateView.setViewState(MultiStateView.STATE_EMPTY);
        } else {
            binding.multiStateView.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    @Override
    protected int getLayoutId() {
        return 2131558655;
    }

    @Override
    protected LiveFeedPresenter createPresenter() {
        return new LiveFeedPresenterImpl();
    }

    /**
     * Stops the banner timer before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        cancelAutoScroll();
        super.onDestroy();
    }

    protected void cancelAutoScroll() {
        if (autoScrollSubscription != null) {
            autoScrollSubscription.dispose();
            autoScrollSubscription = null;
        }
    }

    /**
     * Advances the banner by one. Wraps to 0 at the adapter's item count, returns before
     * setupBanner has made the adapter, and does nothing with fewer than two banners.
     */
    public void scrollToNextBanner() {
        if (bannerAdapter == null) return;
        int count = banners.size();
        if (count > 0 && count > 1){
            int nextItem = headerBinding.bannerPager.getCurrentItem() + 1;
            if (nextItem >= bannerAdapter.getCount()) {
                nextItem = 0;
            }
            headerBinding.bannerPager.setCurrentItem(nextItem);
        }
    }
}
