/*
 * Shows a two-column grid of feed users for one country id, fetched 20 at a time through a
 * HotListPresenter, with optional native ads placed by an ad adapter that wraps the feed adapter.
 * initView decides whether ads are allowed and builds the recycler, the ad adapter and the empty
 * and error views. The first page loads at init when load_ad_on_init is set, and otherwise on the
 * first onUserVisible. Presenter callbacks push de-duplicated lists into postAdapter and switch
 * the MultiStateView. EventBus events for say-hi, like and media update single rows. The shared
 * MusicPlayer is reset when the page hides or pauses and released on destroy.
 */
package com.torvivik.android.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cloud.im.user.IMUser;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MyFacebookAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.ads.AdHelper;
import com.torvivik.android.ads.AdLogger;
import com.torvivik.android.ads.AdPolicy;
import com.torvivik.android.ads.AdUnitIds;
import com.torvivik.android.ads.RandomUtil;
import com.torvivik.android.ads.adapter.CommonMoPubRecyclerAdapter;
import com.torvivik.android.base.recyclerview.view.EmptyView;
import com.torvivik.android.base.recyclerview.view.ErrorView;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FeedUserInfo;
import com.torvivik.android.model.response.HotData;
import com.torvivik.android.binding.CountryPostLayoutBinding;
import com.torvivik.android.helper.MusicPlayer;
import com.torvivik.android.ui.common.SayHiEvent;
import com.torvivik.android.ui.common.LikeEvent;
import com.torvivik.android.ui.common.MediaEvent;
import com.torvivik.android.ui.list.HotVideoAdapter;
import com.torvivik.android.ui.contract.HotFeedPresenter;
import com.torvivik.android.ui.contract.HotFeedView;
import com.torvivik.android.ui.presenter.HotListPresenter;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements HotFeedView, so the presenter calls back into the show and append methods here.
 */
public class CountryPostFragment extends RxMvpFragment<CountryPostLayoutBinding, HotFeedPresenter, HotFeedView> implements HotFeedView {

    /**
     * Owns the feed list. When ads are enabled, a recycler position can differ from the index into
     * this adapter's data, so event handlers convert positions first.
     */
    private HotVideoAdapter postAdapter;

    /**
     * Stays null when ads are disabled or not allowed. The span lookup and the event handlers
     * check for that.
     */
    private CommonMoPubRecyclerAdapter adAdapter;

    /**
     * A 1-based page index. It is reset to 1 on refresh and incremented on each load-more.
     */
    private int page = 1;
    /**
     * Read from the arguments and passed to the adapter and the presenter. It is also compared
     * with each event's mode, so events meant for another country's feed are skipped.
     */
    private int countryId = 0;

    /**
     * When true, initView loads the first page and setupAds requests ads at once. Otherwise both
     * wait for onUserVisible.
     */
    private boolean loadAdOnInit;

    /**
     * Gates the deferred ad load in onUserVisible and the ad refresh in loadPage. It does not gate
     * the ad load done on load-more.
     */
    private boolean isOpen;

    /**
     * Built in setupAds and reused by every later loadAds and refreshAds call. It stays null if
     * setupAds returns early.
     */
    private RequestParameters adRequestParameters;

    /**
     * Fixed once in initView from AdPolicy. adsLoaded keeps onUserVisible from requesting ads more
     * than once, and initialLoadDone ensures the first page is requested only once.
     */
    private boolean adsEnabled;
    private boolean adsLoaded;
    private boolean initialLoadDone;

    /**
     * Holds the user ids already handed to postAdapter, so repeats across pages are dropped. It is
     * cleared on each refresh.
     */
    private Set<Long> seenIds = new HashSet<>();

    /**
     * Runs only after postAdapter exists, because the ad adapter wraps it. It returns early,
     * leaving adAdapter null, when ads are disabled globally or not allowed by policy.
     */
    private void setupAds() {
        if (AdHelper.isAdsDisabled()) {
            return;
        }

        if (!adsEnabled) {
            return;
        }

        adAdapter = new CommonMoPubRecyclerAdapter(activity, postAdapter, true);

        adAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int i) {
                AdLogger.log("MoPub native hot onAdLoaded pos: " + i);
            }

            @Override
            public void onAdRemoved(int i) {
                AdLogger.log("MoPub native hot onAdRemoved pos: " + i);
            }
        });

        // Binds the static renderer's views. The same view ids recur in all three binders, so each
        // renderer fills the same slots of its own layout.
        final ViewBinder moPubBinding = new ViewBinder.Builder(2131558902)
                .mainImageId(2131362812)
                .iconImageId(2131362811)
                .titleId(2131362819)
                .textId(2131362818)
                .callToActionId(2131362809)
                .privacyInformationIconImageId(2131362816)
                .build();

        final MoPubStaticNativeAdRenderer moPubRenderer = new MoPubStaticNativeAdRenderer(moPubBinding);

        // A draw below the stored rate turns showChoices on for the MyFacebookAdRenderer. For
        // example, with a rate of 30, a draw of 12 gives true and a draw of 45 gives false.
        int randomValue = RandomUtil.randomInRange(0, 100);

        boolean showChoices = randomValue < DevicePrefs.getInstance().getNearbyNativeBannerRate();

        // The callback clears the clicked view's listener and reads the position stored in its
        // tag. It rebinds that row only if the position is still inside the adapter, since the tag
        // can be stale after rows change.
        final MyFacebookAdRenderer facebookAdRenderer = new MyFacebookAdRenderer(new MyFacebookAdRenderer.FacebookViewBinder.Builder(2131558899)
                .titleId(2131362819)
                .textId(2131362818)
                .mediaViewId(2131362812)
                .adIconViewId(2131362811)
                .adChoicesRelativeLayoutId(2131362807)
                .advertiserNameId(2131362819)
                .callToActionId(2131362809)
                .build(), showChoices, view -> {
            view.setOnClickListener(null);
            final Object tag = view.getTag();
            if (tag instanceof Integer) {
                final int position = (int) tag;
                if (position >= 0 && position < adAdapter.getItemCount()) {
                    adAdapter.notifyItemChanged(position);
                }
            }
        });

        final MediaViewBinder googleBinding = new MediaViewBinder.Builder(2131558900)
                .mediaLayoutId(2131362813)
                .iconImageId(2131362811)
                .titleId(2131362819)
                .textId(2131362818)
                .callToActionId(2131362809)
                .privacyInformationIconImageId(2131362816)
                .build();

        final GooglePlayServicesAdRenderer google = new GooglePlayServicesAdRenderer(googleBinding);

        // The MyFacebookAdRenderer is handed to the adapter directly and also registered like the
        // other two renderers.
        adAdapter.setFacebookAdRenderer(facebookAdRenderer);

        adAdapter.registerAdRenderer(facebookAdRenderer);
        adAdapter.registerAdRenderer(moPubRenderer);
        adAdapter.registerAdRenderer(google);

        // From here the recycler shows adAdapter, whose positions count ads too. This replaces the
        // postAdapter set in setupRecyclerView.
        binding.recyclerView.setAdapter(adAdapter);

        final EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet
                .of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

        adRequestParameters = new RequestParameters.Builder()
                .location(null)
                .keywords(AdHelper.keywords)
                .userDataKeywords("")
                .desiredAssets(desiredAssets)
                .build();

        // Marks adsLoaded so onUserVisible does not request ads a second time.
        if (loadAdOnInit) {
            adAdapter.loadAds(AdUnitIds.reservedUnitId2, adRequestParameters);
            adsLoaded = true;
        }
    }

    /**
     * Must run after adsEnabled is set, since it ends by calling setupAds.
     */
    private void setupRecyclerView() {

        postAdapter = new HotVideoAdapter(countryId);

        postAdapter.setEnableLoadMore(true);

        final GridLayoutManager manager = new CustomGridLayoutManager(getSafeContext(), 2);

        postAdapter.setLoadMoreView(new EmptyStateProvider());

        // Attaches the adapter to the recycler; setAdapter below sets postAdapter directly. Both
        // happen before setupAds can swap in the ad adapter.
        postAdapter.bindToRecyclerView(binding.recyclerView);

        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(postAdapter);

        // Zero change duration, together with turning off change animations below, lets the
        // payload updates from events rebind rows in place without a cross-fade.
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);

        // Rows holding ad data span both columns and feed items take one. For example, an ad at
        // position 4 fills a whole row, while positions 2 and 3 share one.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adAdapter != null && adAdapter.getStreamAdPlacer().getAdData(position) != null ? 2 : 1;
            }
        });

        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Scrolling to the end calls loadPage(false) for the next page, and pull-to-refresh calls
        // loadPage(true) to restart at page 1.
        postAdapter.setOnLoadMoreListener(() -> loadPage(false), binding.recyclerView);

        binding.refreshLayout.setOnRefreshListener(() -> loadPage(true));


        setupAds();

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adAdapter != null && adAdapter.getStreamAdPlacer().getAdData(position) != null ? 2 : 1;
            }
        });
    }

    /**
     * Release frees the player for good and is used on destroy; reset below only stops it. Both
     * then redraw every row so no row keeps showing a playing state.
     */
    private void releasePlayerAndRefresh() {
        MusicPlayer.getInstance().release();

        if (null != postAdapter) {
            postAdapter.notifyDataSetChanged();
        }
    }

    private void resetPlayerAndRefresh() {
        MusicPlayer.getInstance().reset();

        if (null != postAdapter) {
            postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The empty view and the error view retry the same way, reloading page 1. A tap does nothing
     * while no network is available. If there is no empty state view, the error view is left
     * without a retry listener.
     */
    private void setupEmptyState() {
        final EmptyView emptyView = (EmptyView) binding.loadLayout.getStateView(MultiStateView.STATE_EMPTY);
        if (emptyView == null) {
            return;
        }
        emptyView.setEmptyType(0);
        emptyView.setOnEmptyListener(() -> {
            if (NetworkUtils.isNetworkAvailable(getSafeContext())) {
                loadPage(true);
            }
        });

        final ErrorView errorView = (ErrorView) binding.loadLayout.getStateView(MultiStateView.STATE_ERROR);
        errorView.setOnRetryListener(() -> {
            if (NetworkUtils.isNetworkAvailable(getSafeContext())) {
                loadPage(true);
            }
        });
    }

    /**
     * Stops playback when the page leaves the screen.
     */
    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        resetPlayerAndRefresh();
    }

    /**
     * Loads the first page the first time the page is shown, unless initView already did. Ads are
     * then requested once, only if allowed, open, and the ad adapter's count equals the feed
     * count, meaning no ads have been placed yet. For example, 20 feed items and a count of 20
     * trigger the load. A failed check leaves adsLoaded false, so the next visibility tries again.
     */
    @Override
    protected void onUserVisible() {
        super.onUserVisible();

        if (!initialLoadDone) {
            loadPage(true);
            initialLoadDone = true;
        }

        if (!adsLoaded) {
            if (AdHelper.isAdsDisabled()) {
                return;
            }

            if (!adsEnabled) {
                return;
            }

            if (!isOpen) {
                return;
            }

            if (null != adAdapter && null != postAdapter && postAdapter.getItemCount() > 0 && adAdapter.getItemCount() == postAdapter.getItemCount()) {
                adAdapter.loadAds(AdUnitIds.reservedUnitId2, adRequestParameters);
                adsLoaded = true;
            }
        }
    }

    /**
     * Keeps items on screen after a failure if any exist. Only an empty list switches to the error
     * view with its retry.
     */
    @Override
    public void showError() {
        ToastUtils2.show(1000);
        if (postAdapter.getItemCount() > 0) {
            binding.loadLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.loadLayout.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    /**
     * With no items and no pull-to-refresh running, shows the loading state. Otherwise it shows
     * content.
     */
    @Override
    public void showEmpty() {
        if (!binding.refreshLayout.isRefreshing() && postAdapter.getItemCount() <= 0) {
            binding.loadLayout.setViewState(MultiStateView.STATE_LOADING);
        } else {
            binding.loadLayout.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayerAndRefresh();
    }

    /**
     * Destroys the ad adapter before the view goes away. It only does this when ads were allowed,
     * since adAdapter is null otherwise.
     */
    @Override
    public void onDestroyView() {
        if (adsEnabled) {
            if (null != adAdapter) {
                adAdapter.destroy();
            }
        }

        super.onDestroyView();
    }

    /**
     * Handles only events with fromType 1000 whose mode matches this country. With ads enabled,
     * getOriginalPosition turns the recycler position into an index into postAdapter's data. The
     * notify still uses the recycler position, and the "payload" argument asks for a partial
     * rebind.
     */
    @Subscribe
    public void onEvent(SayHiEvent event) {
        if (event != null) {
            if (event.getFromType() == 1000 && event.getMode() == countryId) {
                final int position = event.getPosition();
                final long userId = event.getUserId();
                final IMUser user = event.getTargetUser();

                if (adsEnabled) {
                    if (null != adAdapter && null != postAdapter) {
                        final FeedUserInfo feedUser = postAdapter.getData().get(adAdapter.getOriginalPosition(position));
                        feedUser.setIsSayHi(1);
                        adAdapter.notifyItemChanged(position, "payload");
                    }
                } else {
                    if (null != postAdapter) {
                        final FeedUserInfo feedUser = postAdapter.getData().get(position);
                        feedUser.setIsSayHi(1);
                        postAdapter.notifyItemChanged(position, "payload");
                    }
                }

                // The prompt's click opens a chat with the greeted user.
                ToastUtils2.showPrompt(true,
                        ResourceUtils.getResources2()
                                .getString(R.string.added_to_message_title),
                        ResourceUtils.getResources2()
                                .getString(R.string.added_to_message_summary),
                        R.drawable.toast_message_bg,
                        v -> IMChatActivity.startChat(SocialApplication.getAppContext(), userId, user));
            }
        }
    }

    /**
     * The event's liked value is the state before the tap. A liked user is unfollowed and an
     * unliked one followed, and the stored flag is flipped to match. The server call runs only
     * when shouldSync is set and the mode matches. The row update below runs for the event's
     * position either way.
     */
    @Subscribe
    public void onLikeEvent(LikeEvent event) {
        if (event != null) {
            final long userId = event.getUserId();
            final int pos = event.getPosition();
            final boolean liked = event.isLiked();

            if (event.shouldSync()) {
                if (countryId == event.getMode()) {
                    if (liked) {
                        presenter.unfollow(userId);
                    } else {
                        presenter.follow(userId);
                    }
                }
            }

            if (adsEnabled) {
                if (null != adAdapter && null != postAdapter) {
                    final FeedUserInfo feedUser = postAdapter.getData().get(adAdapter.getOriginalPosition(pos));
                    feedUser.setLiked(!liked);
                    adAdapter.notifyItemChanged(pos, "payload");
                }
            } else {
                if (null != postAdapter) {
                    final FeedUserInfo feedUser = postAdapter.getData().get(pos);
                    feedUser.setLiked(!liked);
                    postAdapter.notifyItemChanged(pos, "payload");
                }
            }
        }
    }

    /**
     * Rebinds the whole row at the event's position on postAdapter, with no payload.
     */
    @Subscribe
    public void onMediaEvent(MediaEvent event) {
        if (event != null && null != postAdapter) {
            postAdapter.notifyItemChanged(event.getPosition());
        }
    }

    /**
     * Stops playback when the host pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        resetPlayerAndRefresh();
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    /**
     * A missing bundle leaves the defaults: country 0 and both flags false.
     */
    @Override
    protected void initData() {
        super.initData();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            countryId = bundle.getInt("intent_country_id");
            loadAdOnInit = bundle.getBoolean("load_ad_on_init");
            isOpen = bundle.getBoolean("is_open");
        }
    }

    /**
     * The argument keys here must match the ones read in initData.
     */
    public static CountryPostFragment newInstance(int countryId, boolean loadAdOnInit, boolean isOpen) {
        final CountryPostFragment fragment = new CountryPostFragment();
        final Bundle args = new Bundle();
        args.putInt("intent_country_id", countryId);
        args.putBoolean("load_ad_on_init", loadAdOnInit);
        args.putBoolean("is_open", isOpen);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HotFeedPresenter createPresenter() {
        return new HotListPresenter();
    }

    /**
     * A refresh, or an empty list, restarts at page 1, resets the player and refreshes ads when
     * open. Otherwise the next page is requested along with more ads. For example, after page 2 a
     * load-more asks for page 3, while a pull-to-refresh asks for page 1. An empty list reached
     * through load-more still passes isRefresh false to the presenter.
     */
    private void loadPage(boolean isRefresh) {
        if (isRefresh || postAdapter.getData().size() == 0) {
            resetPlayerAndRefresh();
            page = 1;

            if (adsEnabled) {
                if (isOpen) {
                    if (null != adAdapter) {
                        adAdapter.refreshAds(AdUnitIds.reservedUnitId2, adRequestParameters);
                    }
                }
            }
        } else {
            page++;

            if (adsEnabled) {
                if (null != adAdapter) {
                    adAdapter.loadAds(AdUnitIds.reservedUnitId2, adRequestParameters);
                }
            }
        }

        final int size = 20;
        presenter.loadFeed(page, size, countryId, isRefresh);
    }

    /**
     * adsEnabled must be set before setupRecyclerView, because setupAds reads it. Without
     * loadAdOnInit, the first load waits for onUserVisible.
     */
    @Override
    protected void initView(View view) {
        adsEnabled = AdPolicy.isAdAllowed();

        setupRecyclerView();
        setupEmptyState();

        if (loadAdOnInit) {
            loadPage(true);
            initialLoadDone = true;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.country_post_layout;
    }

    /**
     * Stops the pull-to-refresh spinner, then shows content or the empty view depending on whether
     * items exist.
     */
    @Override
    public void showLoading() {
        binding.refreshLayout.setRefreshing(false);

        if (postAdapter.getItemCount() > 0) {
            binding.loadLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.loadLayout.setViewState(MultiStateView.STATE_EMPTY);
        }
    }

    @Override
    public void hideLoading() {

        if (postAdapter.getItemCount() > 0) {
            binding.loadLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.loadLayout.setViewState(MultiStateView.STATE_EMPTY);
        }
    }

    /**
     * Messages from the presenter are ignored here.
     */
    @Override
    public void showMessage(BaseResponse<String> baseResponse) {
    }


    /**
     * A null or empty list leaves the current items untouched. Otherwise the data is replaced, and
     * seenIds is reset first.
     */
    @Override
    public void showFeed(BaseResponse<HotData> baseResponse) {
        final List<FeedUserInfo> list = baseResponse.getData().getFeedUserInfoVos();
        if (list != null && list.size() != 0) {
            postAdapter.setNewData(filterNewItems(list, true));
            baseResponse.getData().getCountry();
        }
    }

    /**
     * Any non-empty server page completes the load-more, even if every item was filtered out as a
     * repeat. An empty page calls loadMoreEnd, which ends further paging.
     */
    @Override
    public void appendFeed(BaseResponse<HotData> baseResponse) {
        final ArrayList<FeedUserInfo> list = (ArrayList<FeedUserInfo>) baseResponse.getData().getFeedUserInfoVos();
        if (list != null && list.size() > 0) {
            postAdapter.addData(filterNewItems(list, false));
            postAdapter.loadMoreComplete();
        } else {
            postAdapter.loadMoreEnd();
        }
        baseResponse.getData().getCountry();
    }

    /**
     * Keeps the first occurrence of each user id, across pages and within one list. For example,
     * with seen ids {1, 2}, the input [2, 3, 3] returns [3] and leaves {1, 2, 3}.
     */
    private List<FeedUserInfo> filterNewItems(List<FeedUserInfo> list, boolean isRefresh) {
        ArrayList<FeedUserInfo> feedUserInfos = new ArrayList<>();
        if (isRefresh) {
            seenIds.clear();
        }

        for (FeedUserInfo user : list) {
            if (!seenIds.contains(user.getUserId())) {
                feedUserInfos.add(user);
                seenIds.add(user.getUserId());
            }
        }
        return feedUserInfos;
    }
}
