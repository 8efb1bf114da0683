/*
 * Shows a two-column grid of live audio rooms for one topic type, with an auto-scrolling banner
 * carousel as the list header. loadData drives paging. A refresh resets to page 1 and refetches
 * banners, while load-more moves to the next page. It then asks the presenter for 20 rooms, and
 * the presenter answers through the AudioListView callbacks (showPlaylist, showResult,
 * finishRefresh and the loading states). bannerList is shared by the pager adapter, the indicator
 * dots and the 4-second auto-scroll timer. Visibility and lifecycle callbacks set the adapter's
 * playing flag, so rows can react when the page is shown or hidden.
 */
package com.torvivik.android.ui.audio.contribute;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.LiveBannerBinding;
import com.torvivik.android.binding.LiveListBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.AdBanner;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.RoomListResponse;
import com.torvivik.android.ui.audio.AudioRoomActivity;
import com.torvivik.android.ui.audio.SubscriptionGate;
import com.torvivik.android.ui.audio.adapter.BannerAdapter;
import com.torvivik.android.ui.audio.adapter.PlaylistAdapter;
import com.torvivik.android.ui.audio.call.CallManager;
import com.torvivik.android.ui.audio.z2.AudioListView;
import com.torvivik.android.ui.audio.z2.AudioListPresenter;
import com.torvivik.android.ui.audio.floatview.AudioFloatManager;
import com.torvivik.android.ui.audio.room.AudioListPresenterImpl;
import com.torvivik.android.ui.subscription.SubscriptionActivity;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.widget.EmptyStateProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts both as the MVP fragment and as the AudioListView that its presenter calls back into.
 */
public class AudioLiveListFragment extends RxMvpFragment<LiveListBinding, AudioListPresenter, AudioListView> implements AudioListView {

    /**
     * Read from the "topic_type" argument in initView and 0 when no arguments exist; passed
     * unchanged to every room-list request.
     */
    private int topicType = 0;
    /**
     * 1-based page number: reset to 1 on refresh or when the list is empty, and incremented only
     * by a load-more on a non-empty list.
     */
    private int pageIndex = 1;
    private PlaylistAdapter adapter;
    private BannerAdapter bannerAdapter;
    /**
     * Handle of the latest banner request, disposed once a response arrives and again in
     * onDestroy.
     */
    private Disposable bannerDisposable;
    /**
     * Banner header binding, inflated in initBinding and added to the adapter as a header, so
     * adapter.getItemCount() includes it.
     */
    private LiveBannerBinding binding2;
    /**
     * At most one auto-scroll subscription is kept, because startBannerTimer cancels the previous
     * one before subscribing.
     */
    private Disposable bannerTimerDisposable;

    /**
     * Each valid banner response reassigns this list rather than only refilling it.
     */
    private List<AdBanner> bannerList = new ArrayList<>();

    /**
     * Setting the field to null after dispose makes repeated calls from startBannerTimer and
     * onDestroy harmless no-ops.
     */
    protected void cancelBannerTimer() {
        if (this.bannerTimerDisposable != null) {
            this.bannerTimerDisposable.dispose();
            this.bannerTimerDisposable = null;
        }
    }

    private void initBanner() {
        bannerAdapter = new BannerAdapter();

        binding2.bannerPager.setAdapter(bannerAdapter);
        // Starts the pager at a large middle position, and dot indexes are taken modulo the banner
        // count; with 3 banners, position 1073741823 maps to dot 1073741823 % 3 = 0.
        binding2.bannerPager.setCurrentItem(Integer.MAX_VALUE / 2);
        binding2.bannerPager.setClipChildren(false);
        // A banner click logs an analytics event and stops with a toast when offline. Users whose
        // VIP status is 1 get the banner URL opened through DeepLinkRouter; everyone else is sent
        // to the subscription screen.
        bannerAdapter.setOnItemClickListener(((view, banner, p) -> {
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_banner_click");
            if (!NetworkUtils.isAvailable(activity)) {
                ToastUtils2.showToast(1000);
                return;
            }
            if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                DeepLinkRouter.openLink(activity, banner.getUrl());
            } else {
                SubscriptionActivity.start(activity);
            }
        }));
        binding2.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Avoids a modulo by zero before any banners have arrived.
                if (bannerList.size() > 0) {
                    selectIndicator(position % bannerList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Hides the pager when there are no banners. Otherwise it fills the adapter and redraws the
     * dots. With a single banner it also disables swiping and hides the dots. The timer is
     * restarted even then, but scrollToNextBanner returns without moving for one banner.
     */
    private void refreshBanner() {
        if (bannerList.size() <= 0) {
            binding2.bannerPager.setVisibility(View.GONE);
            return;
        }
        binding2.bannerPager.setVisibility(View.VISIBLE);
        bannerAdapter.setItems(getHostContext(), bannerList);
        initBannerIndicators();
        if (bannerList == null || bannerList.size() < 2) {
            binding2.indicatorLayout.setVisibility(View.GONE);
            binding2.bannerPager.setScroll(false);
        } else {
            binding2.indicatorLayout.setVisibility(View.VISIBLE);
            binding2.bannerPager.setScroll(true);
        }
        startBannerTimer();
    }

    /**
     * Builds one dot per banner, each with a 4 dp right margin. The dot at currentItem % size gets
     * wrap-content size and the selected state; the others are fixed 4 dp squares.
     */
    private void initBannerIndicators() {
        binding2.indicatorLayout.removeAllViews();
        int size = bannerList.size();
        int currentItem = binding2.bannerPager.getCurrentItem();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getHostContext());
            int dp4 = ScreenUtils.dpToPx(4);
            imageView.setBackgroundResource(2131230890);
            LinearLayout.LayoutParams layoutParams;
            if (currentItem % size == i) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(dp4, dp4);
            }
            layoutParams.rightMargin = dp4;
            binding2.indicatorLayout.addView(imageView, layoutParams);
            imageView.setSelected(currentItem % size == i);
        }
    }

    /**
     * Must run after the adapter exists, since the banner is attached as the adapter's header;
     * initListView calls it last for that reason.
     */
    private void initBinding() {
        binding2 = LiveBannerBinding.inflate(getLayoutInflater(), null, false);
        initBanner();
        adapter.addHeaderView(binding2.getRoot());
    }

    /**
     * Creates the adapter and the 2-column grid, wires refresh, load-more and item clicks, then
     * attaches the banner header.
     */
    private void initListView() {
        adapter = new PlaylistAdapter();
        // Seeds the playing flag from the current visibility; later changes go through
        // refreshItemsState.
        adapter.setPlaying(isUserVisible());
        adapter.setEnableLoadMore(false);
        CustomGridLayoutManager staggeredGridLayoutManager = new CustomGridLayoutManager(getSafeContext(), 2);
        adapter.setLoadMoreView(new EmptyStateProvider());
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        binding.recyclerView.setAdapter(adapter);
        // Zero change duration and no change animations keep rows from flashing when
        // refreshItemsState rebinds the whole range with a payload.
        binding.recyclerView.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnLoadMoreListener(() -> loadData(false), binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(() -> {
            loadData(true);
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_list_refresh");
        });
        // A room click stops with a toast when offline, then posts "FINISH_LIVE" on the default
        // EventBus and logs VIP or non-VIP analytics. It returns if SubscriptionGate refuses.
        // Otherwise it hangs up any showing floating window's streams, disables floating and opens
        // the room by its id and room type.
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
            if (!NetworkUtils.isAvailable(activity)) {
                ToastUtils2.showToast(1000);
                return;
            }
            EventBus.getDefault().post("FINISH_LIVE");
            if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_list_click_vip");
            } else {
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_list_vip_show");
                MobclickAgent.onEvent(SocialApplication.getInstance(), "live_list_click_nonvip");
            }
            if (!SubscriptionGate.isAllowed(activity)) {
                return;
            }
            List<RoomListResponse.Room> data = (List<RoomListResponse.Room>) adapter1.getData();
            if (AudioFloatManager.getInstance().isShowing()) {
                CallManager.hangUp(AudioFloatManager.getInstance().getStreams());
            }
        AudioFloatManager.getInstance().setFloatingEnabled(false);
            MobclickAgent.onEvent(SocialApplication.getInstance(), "live_list_enter_succ");
            AudioRoomActivity.startRoomActivity(activity, data.get(position).getId(), data.get(position).getRoomType());
        });
        initBinding();
    }

    /**
     * The topic type travels in the arguments bundle under "topic_type", so it survives fragment
     * recreation; initView reads it back.
     */
    public static AudioLiveListFragment newInstance(int topicType) {
        AudioLiveListFragment fragment = new AudioLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topic_type", topicType);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Takes a dot index already reduced modulo the banner count. It updates existing dots in place
     * instead of rebuilding them, and returns early when no dots exist yet.
     */
    private void selectIndicator(int currentItem) {
        int childCount = binding2.indicatorLayout.getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View onView = binding2.indicatorLayout.getChildAt(i);
            int dp4 = ScreenUtils.dpToPx(4);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) onView.getLayoutParams();
            if (currentItem == i) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.width = dp4;
                layoutParams.height = dp4;
            }
            onView.setLayoutParams(layoutParams);
            onView.setSelected(currentItem == i);
        }
    }


    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        refreshItemsState(false);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        loadData(true);
        refreshItemsState(true);
    }

    @Override
    protected int getLayoutId() {
        return 2131558986;
    }

    @Override
    public Context getActivityContext() {
        return this.activity;
    }

    @Override
    protected AudioListPresenter createPresenter() {
        return new AudioListPresenterImpl();
    }

    @Override
    protected void initView(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicType = bundle.getInt("topic_type");
        }
        initListView();
        loadData(true);
    }

    /**
     * The null check covers calls that arrive before initListView. Payload 1 asks for a partial
     * rebind of every row, and the range counts the header as well.
     */
    private void refreshItemsState(boolean isVisible) {
        if (adapter == null)
            return;
        adapter.setPlaying(isVisible);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
    }

    /**
     * Timer callback. Does nothing with fewer than two banners, and wraps to 0 once the next
     * position reaches getCount().
     */
    public void scrollToNextBanner() {
        if (bannerAdapter == null) {
            return;
        }
        if (bannerList.size() <= 0 || bannerList.size() <= 1) {
            return;
        }
        int nextPosition = binding2.bannerPager.getCurrentItem() + 1;

        if (nextPosition >= bannerAdapter.getCount()) {
            nextPosition = 0;
        }
        binding2.bannerPager.setCurrentItem(nextPosition);
    }


    @Override
    public void showContentOrError() {
        // The minus 1 removes the banner header from the count, so only real rooms count as
        // content; with none, the error state is shown.
        if (adapter.getItemCount() - 1 > 0) {
            binding.emptyView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.emptyView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void showLoading() {
        // Keeps the content state while refreshing or when rows are present, so the loading view does not
        // hide loaded rooms.
        if (binding.refreshLayout.isRefreshing() || adapter.getItemCount() - 1 > 0) {
            binding.emptyView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.emptyView.setViewState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    public void finishRefresh() {
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
            if (adapter.getItemCount() - 1 > 0) {
                binding.emptyView.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.emptyView.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    /**
     * Example: a refresh gives page 1 plus a banner request. Load-more with rooms already shown
     * moves from page 1 to 2. Load-more on an empty list acts like a refresh: page 1 and banners
     * again. The page size is fixed at 20, and isRefresh is passed on to the presenter.
     */
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
            requestBanners();
        } else if (adapter.getData().size() != 0) {
            ++pageIndex;
        } else {
            pageIndex = 1;
            requestBanners();
        }
        if (presenter != null) {
            presenter.requestRoomList(topicType, DevicePrefs.getInstance().getCountryId(), pageIndex, 20,isRefresh);
        }
    }

    @Override
    public void showPlaylist(BaseResponse<RoomListResponse> response) {
        adapter.setNewData(response.getData().getRoomList());
    }

    @Override
    public void hideLoading() {
        if (adapter.getItemCount() - 1 > 0) {
            binding.emptyView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.emptyView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void showResult(BaseResponse<RoomListResponse> response) {
        if (adapter != null) {
            if (response != null && response.getData() != null && response.getData().getRoomList().size() > 0) {
                adapter.addData((Collection) response.getData().getRoomList());
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    /**
     * Walks up to the outermost parent fragment and requires both its user-visible hint and this
     * fragment's own visibility; without a parent, only isUserVisible() decides.
     */
    private boolean isUserVisible2() {
        Fragment parentFragment = getParentFragment();
        Fragment last = getParentFragment();
        while (last != null) {
            parentFragment = last;
            last = last.getParentFragment();
        }
        if (parentFragment != null) {
            return parentFragment.getUserVisibleHint() && isUserVisible();
        } else
            return isUserVisible();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSafely(this.bannerDisposable);
        cancelBannerTimer();
    }

    @Override
    public void onMessageEvent(String message) {
        if ("EVENT_UPDATE_AUDIO_FRAGMENT".equals(message)) {
            loadData(true);
        }
    }

    /**
     * 请求轮播图
     */
    private void requestBanners() {
        // Each call sends a random UUID and the current time. The work runs on the io scheduler
        // and results arrive on the main thread. Only a response passing ObjectUtils.isValid
        // replaces bannerList and rebuilds the carousel; errors are just printed, so the old
        // banners stay.
        this.bannerDisposable = ApiClient.getSignedService().bannerList(1, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    if (ObjectUtils.isValid(response)) {
                        bannerList.clear();
                        bannerList = response.getData();
                        refreshBanner();
                    }
                    RxUtils.disposeSafely(bannerDisposable);
                }, Throwable::printStackTrace);
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshItemsState(isUserVisible2());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshItemsState(isUserVisible2());
    }

    /**
     * Ticks every 4000 ms after a first delay of 4000 ms and delivers on the main thread, with
     * each tick calling scrollToNextBanner.
     */
    private void startBannerTimer() {
        cancelBannerTimer();
        bannerTimerDisposable = io.reactivex.Observable.interval(4000, 4000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(p -> {
            scrollToNextBanner();
        }, throwable -> {
            throwable.printStackTrace();
        });
    }
}
