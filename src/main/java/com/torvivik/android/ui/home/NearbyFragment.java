/*
 * Shows nearby users in a paged two-column grid, with native ads optionally mixed in by a wrapping
 * ad adapter. initView builds the grid and adapters, then starts a refresh load; the presenter
 * answers through showList or appendList. filterNewItems drops users already shown, using
 * shownUserIds as shared state across pages. When ads are active, list positions include ad slots,
 * so the say-hi handlers map event positions back to user indexes before updating a row. Pausing,
 * hiding the tab or a long scroll resets the shared music player and rebinds every row.
 */
package com.torvivik.android.ui.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cloud.im.user.IMUser;
import com.cloud.im.util.LogUtils;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MyFacebookAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.adapter.CommonMoPubRecyclerAdapter;
import com.torvivik.android.ads.AdLogger;
import com.torvivik.android.ads.AdUnitIds;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.FragmentNearbyBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.MusicPlayer;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.NearbyUser;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastHelper;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.common.NearbySayHiEvent;
import com.torvivik.android.ui.common.SayHiEvent;
import com.torvivik.android.ui.common.MediaEvent;
import com.torvivik.android.ui.contract.RegionPresenter;
import com.torvivik.android.ui.contract.RegionView;
import com.torvivik.android.ui.list.NearbyAdapter;
import com.torvivik.android.ui.presenter.LocationListPresenter;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class NearbyFragment extends RxMvpFragment<FragmentNearbyBinding, RegionPresenter, RegionView>
        implements RegionView {
    /**
     * Owns the user data; when adAdapter exists it wraps this adapter, so a list position may not
     * equal an index into this adapter's data.
     */
    private NearbyAdapter adapter;
    private CommonMoPubRecyclerAdapter adAdapter;
    private RequestParameters adParameters;
    /**
     * One-based page number; loadData resets it to 1 on refresh or when no users are loaded, and
     * otherwise increments it.
     */
    private int page = 1;
    /**
     * User ids already put in the list, so a user repeated across pages appears once. Cleared only
     * when a showList response arrives.
     */
    private Set<Long> shownUserIds = new HashSet<>();
    /**
     * Vertical distance scrolled since the list last went idle; onScrolled adds to it and it goes
     * back to 0 at each idle state.
     */
    private int scrollY;

    /**
     * Must run after the grid adapter exists, because the ad adapter wraps it. If ads are disabled
     * or shouldShowNativeAd is false, adAdapter stays null and every other method falls back to
     * plain adapter positions.
     */
    private void setupAds() {
        if (AdHelper.isAdsDisabled()) {
            return;
        }
        if (shouldShowNativeAd()) {
            adAdapter = new CommonMoPubRecyclerAdapter(activity, adapter, true);
            adAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
                @Override
                public void onAdLoaded(int position) {
                    AdLogger.log("MoPub native location onAdLoaded pos: " + position);
                }

                @Override
                public void onAdRemoved(int position) {
                    AdLogger.log("MoPub native location onAdRemoved pos: " + position);
                }
            });
            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                    new ViewBinder.Builder(R.layout.item_nearby_native_ad_layout1)
                            .mainImageId(R.id.native_ad_main_image)
                            .iconImageId(R.id.native_ad_icon_image)
                            .titleId(R.id.native_ad_title)
                            .textId(R.id.native_ad_text)
                            .callToActionId(R.id.native_ad_call_to_action)
                            .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                            .build()
            );
            // Only the preference value 1 makes the whole ad view clickable.
            boolean isClickable = DevicePrefs.getInstance().getAdNativeNearbyWholeClickable() == 1;
            // A random draw is compared to the configured rate, so a higher rate enables the
            // Facebook native banner more often.
            boolean shouldFbNativeBannerShow = RandomUtil.randomInRange(0, 100) < DevicePrefs.getInstance().getNearbyNativeBannerRate();
            MyFacebookAdRenderer facebookAdRenderer = new MyFacebookAdRenderer(new MyFacebookAdRenderer.FacebookViewBinder.Builder(R.layout.item_nearby_native_ad_layout2)
                    .titleId(R.id.native_ad_title)
                    .textId(R.id.native_ad_text)
                    .mediaViewId(R.id.native_ad_main_image)
                    .adIconViewId(R.id.native_ad_icon_image)
                    .adChoicesRelativeLayoutId(R.id.native_ad_choices_layout)
                    .advertiserNameId(R.id.native_ad_title)
                    .callToActionId(R.id.native_ad_call_to_action)
                    .build(), isClickable, shouldFbNativeBannerShow, view1 -> {
                // The renderer passes the ad view here. The listener is removed, then the view's
                // Integer tag is treated as an adapter position and only that row is rebound; the
                // range check skips a tag that is past the end of a shorter list.
                view1.setOnClickListener(null);
                Object object = view1.getTag();
                if (object instanceof Integer) {
                    int pos = (int) object;
                    if (pos >= 0 && pos < adAdapter.getItemCount()) {
                        adAdapter.notifyItemChanged(pos);
                    }
                }
            });
            GooglePlayServicesAdRenderer googlePlayServicesAdRenderer = new GooglePlayServicesAdRenderer(
                    new MediaViewBinder.Builder(R.layout.item_nearby_native_ad_layout3)
                            .mediaLayoutId(R.id.native_ad_media_layout)
                            .iconImageId(R.id.native_ad_icon_image)
                            .titleId(R.id.native_ad_title)
                            .textId(R.id.native_ad_text)
                            .callToActionId(R.id.native_ad_call_to_action)
                            .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                            .build()
            );

            // The Facebook renderer is handed to the ad adapter directly and also registered below
            // with the other two renderers.
            adAdapter.setFacebookAdRenderer(facebookAdRenderer);
            adAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);
            adAdapter.registerAdRenderer(facebookAdRenderer);
            adAdapter.registerAdRenderer(googlePlayServicesAdRenderer);

            // Replaces the plain adapter set in setupRecyclerView, so the list now shows users and
            // ads together.
            binding.q.setAdapter(adAdapter);

            EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                    RequestParameters.NativeAdAsset.TITLE,
                    RequestParameters.NativeAdAsset.TEXT,
                    RequestParameters.NativeAdAsset.ICON_IMAGE,
                    RequestParameters.NativeAdAsset.MAIN_IMAGE,
                    RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
            adParameters = new RequestParameters.Builder()
                    .location(null)
                    .keywords(AdHelper.keywords)
                    .userDataKeywords("")
                    .desiredAssets(desiredAssets)
                    .build();

            // First ad request; later requests go through requestAds and onUserVisible.
            adAdapter.loadAds(AdUnitIds.nearbyNativeUnitId, adParameters);

        }
    }

    private void setupRecyclerView() {
        adapter = new NearbyAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        // Two columns; ad rows widen to both through the span lookup below.
        GridLayoutManager layoutManager = new CustomGridLayoutManager(getSafeContext(), 2);
        binding.q.setLayoutManager(layoutManager);
        binding.q.setAdapter(adapter);

        // ads take the full row width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An ad position spans both columns and a user spans one. Before adAdapter exists,
                // every position counts as a user.
                return adAdapter != null && adAdapter.getStreamAdPlacer().getAdData(position) != null ? 2 : 1;
            }
        });
        // Zero change duration and no change animations, so the payload-based notifyItemChanged
        // calls rebind a row without a cross-fade.
        binding.q.getItemAnimator().setChangeDuration(0);
        ((SimpleItemAnimator) binding.q.getItemAnimator()).setSupportsChangeAnimations(false);

        // Reaching the end loads the next page; a pull to refresh reloads from page 1.
        adapter.setOnLoadMoreListener(() -> loadData(false), binding.q);
        binding.r.setOnRefreshListener(() -> loadData(true));
        binding.q.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with a screen height of 2000 the limit is 400, so scrolling 500
                    // before stopping resets the player and rebinds the list, while scrolling 300
                    // does not. Because the sum is signed, scrolling down 500 and back up 500 adds
                    // up to 0.
                    if (Math.abs(scrollY) > ScreenUtils.getScreenHeight() * 0.2) {
                        refreshList();
                    }
                    scrollY = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
            }
        });

        // Last step, because setupAds needs the adapter and layout manager configured above.
        setupAds();
    }

    /**
     * Returns false when there is no host activity or the user's VIP status is 1. Otherwise ads
     * show only when the show flag is 1 and today's count is at most the limit. Example: with a
     * limit of 5, a count of 5 still shows ads and a count of 6 does not.
     */
    private boolean shouldShowNativeAd() {
        if (activity == null) {
            return false;
        }
        if (DevicePrefs.getInstance().getUserInfo().getVipStatus() == 1) {
            return false;
        }
        LogUtils.info("ad nearby", "getAdNearbyNativeBannerShow = " + DevicePrefs.getInstance().getNearbyNativeBannerShow());
        LogUtils.info("ad nearby", "getAdNearbyNativeBannerToday = " + DevicePrefs.getInstance().getNearbyNativeBannerToday());
        LogUtils.info("ad nearby", "getAdNearbyNativeBannerLimit = " + DevicePrefs.getInstance().getNearbyNativeBannerLimit());
        if (DevicePrefs.getInstance().getNearbyNativeBannerShow() == 1
                && DevicePrefs.getInstance().getNearbyNativeBannerToday() <= DevicePrefs.getInstance().getNearbyNativeBannerLimit()
        ) {
            return true;
        }

        return false;
    }

    private void releasePlayer() {
        MusicPlayer.getInstance().release();
    }

    /**
     * Resets the shared music player and rebinds all rows. Called on pause, when the tab is hidden
     * and after a long scroll.
     */
    private void refreshList() {
        MusicPlayer.getInstance().reset();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        refreshList();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        MobclickAgent.onEvent(SocialApplication.getAppContext(), "tab_nearby");

        // Ads are requested again only when users are loaded and the ad adapter holds no more
        // items than the user adapter. Example: 20 users and an ad count of 20 triggers a load,
        // while 23 means ads are already placed and nothing is requested.
        if (this.shouldShowNativeAd() && this.adAdapter != null && this.adapter != null) {
            if (this.adapter.getItemCount() > 0 && this.adAdapter.getItemCount() == this.adapter.getItemCount()) {
                this.adAdapter.loadAds(AdUnitIds.nearbyNativeUnitId, adParameters);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released with the view, so it does not outlive this screen.
        releasePlayer();
    }

    @Subscribe
    public void onEvent(NearbySayHiEvent data) {
        if (data == null) {
            return;
        }

        // This position is a list position, so it counts ad slots whenever ads are active.
        final int selectedPosition = data.getPosition();
        final long targetUserId = data.getUserId();
        final IMUser targetUser = data.getTargetUser();

        if (this.adAdapter != null) {
            if (this.adAdapter != null && this.adapter != null) {
                // getOriginalPosition turns the list position into the index into the user data.
                // The row is then rebound with a payload at the unmapped list position, which is
                // the position the ad adapter uses.
                NearbyUser nearbyUser = this.adapter.getData().get(this.adAdapter.getOriginalPosition(selectedPosition));
                nearbyUser.setIsSayHi(1);
                adAdapter.notifyItemChanged(selectedPosition, "payload");
            }
        } else {
            if (this.adapter != null) {
                // Without ads, the list position and the data index are the same.
                NearbyUser nearbyUser = this.adapter.getData().get(selectedPosition);
                nearbyUser.setIsSayHi(1);
                adapter.notifyItemChanged(selectedPosition, "payload");
            }
        }

        // The same event name is sent to both analytics trackers.
        EventTracker.getInstance().logEvent("sayhi");
        FirebaseTracker.getInstance().logEvent("sayhi");

        // Tapping the success notice opens a chat with the user the hi was sent to.
        ToastHelper.showNotice(true,
                ResourceUtils.getResources().getString(R.string.success_title),
                ResourceUtils.getResources().getString(R.string.message_say_hi_success),
                R.mipmap.toast_say_hi, v ->
                        IMChatActivity.startChat(SocialApplication.getAppContext(),
                                targetUserId,
                                targetUser));
    }

    // 播放事件
    @Subscribe
    public void onMediaEvent(MediaEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            // The event position goes straight to the user adapter without mapping through the ad
            // adapter.
            adapter.notifyItemChanged(event.getPosition());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshList();
    }

    @Override
    public Context getViewContext() {
        return this.activity;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void loadData(boolean isNew) {
        // A refresh, or an empty list, starts again at page 1 and refreshes the ads; otherwise the
        // next page is requested and more ads are loaded. Example: on page 3 a load-more asks for
        // page 4, and a pull to refresh asks for page 1.
        if ((isNew || adapter.getData().size() == 0)) {
            page = 1;
            requestAds(true);
        } else {
            page++;
            requestAds(false);
        }

        // Pages hold 20 users; isNew is passed on to the presenter together with the page number.
        presenter.loadPage(page, 20, isNew);
    }

    @Override
    protected RegionPresenter createPresenter() {
        return new LocationListPresenter();
    }

    @Override
    public void showError() {
        ToastHelper.showError(1000);
    }

    private void requestAds(boolean isRefresh) {
        // Ads are skipped when setupAds created no ad adapter, or when the ad conditions fail now,
        // for example because today's count has gone past the limit since setup.
        if (this.adAdapter == null || !this.shouldShowNativeAd()) {
            return;
        }
        if (isRefresh) {
            adAdapter.refreshAds(AdUnitIds.nearbyNativeUnitId, adParameters);
        } else {
            adAdapter.loadAds(AdUnitIds.nearbyNativeUnitId, adParameters);
        }
    }

    @Override
    protected void initView(View view) {
        setupRecyclerView();

        // The first load counts as a refresh, so it starts at page 1.
        loadData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }


    @Override
    public void showLoading() {
        // Ends both the refreshing state and the pending load-more, so another request can start.
        binding.r.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showList(BaseResponse<ArrayList<NearbyUser>> response) {
        ArrayList<NearbyUser> data = response.getData();
        // A null or empty response keeps the current list and leaves shownUserIds as it is.
        if (data != null && data.size() > 0) {
            adapter.setNewData(filterNewItems(data, true));
        }
    }

    @Override
    public void appendList(BaseResponse<ArrayList<NearbyUser>> response) {
        ArrayList<NearbyUser> data = response.getData();
        if (data != null && data.size() > 0) {
            // A page made up only of users already shown still appends an empty list, and loading
            // more stays enabled.
            adapter.addData(filterNewItems(data, false));
        } else {
            // Only an empty or null page ends paging.
            adapter.loadMoreEnd();
        }
    }

    /**
     * With resetList false, ids from earlier pages are kept. Example: if users 7 and 9 are shown
     * and the page brings 9, 12 and 12, only the first 12 is returned, because each id is recorded
     * as soon as it is accepted. Input order is kept.
     */
    private List<NearbyUser> filterNewItems(List<NearbyUser> newItems, boolean resetList) {
        ArrayList<NearbyUser> filteredItems = new ArrayList<>();
        if (resetList) {
            shownUserIds.clear();
        }
        for (NearbyUser item : newItems) {
            if (!shownUserIds.contains(item.getUserId())) {
                filteredItems.add(item);
                shownUserIds.add(item.getUserId());
            }
        }
        return filteredItems;
    }

    /**
     * Only events of fromType 1001 are handled. Positions are mapped as in the NearbySayHiEvent
     * handler, but no analytics event is logged here.
     */
    @Subscribe
    public void onEvent(SayHiEvent data) {
        if (data == null
                || data.getFromType() != 1001) {
            return;
        }

        final int position = data.getPosition();
        final long targetUserId = data.getUserId();
        final IMUser targetUser = data.getTargetUser();

        if (this.adAdapter != null) {
            if (this.adAdapter != null && this.adapter != null) {
                NearbyUser nearbyUser = this.adapter.getData().get(this.adAdapter.getOriginalPosition(position));
                nearbyUser.setIsSayHi(1);
                adAdapter.notifyItemChanged(position, "payload");
            }
        } else {
            if (this.adapter != null) {
                NearbyUser nearbyUser = this.adapter.getData().get(position);
                nearbyUser.setIsSayHi(1);
                adapter.notifyItemChanged(position, "payload");
            }
        }

        ToastHelper.showNotice(true,
                ResourceUtils.getResources().getString(R.string.success_title),
                ResourceUtils.getResources().getString(R.string.message_say_hi_success),
                R.mipmap.toast_say_hi, v ->
                        IMChatActivity.startChat(SocialApplication.getAppContext(),
                                targetUserId,
                                targetUser));
    }
}
