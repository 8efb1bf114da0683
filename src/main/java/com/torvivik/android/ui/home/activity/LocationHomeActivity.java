/*
 * Shows nearby users in a two-column paged grid, where pull-to-refresh and load-more both go
 * through loadNearby. loadNearby keeps the shared page counter and asks the presenter for 20 users
 * per page. The presenter answers through showList, appendList, showLoading and showError, and
 * showError rolls the counter back. EventBus events mark a user as greeted in place and offer a
 * chat prompt. The scroll listener and the lifecycle methods reset or release the shared
 * MusicPlayer, so audio stops after a long scroll, on pause and on destroy.
 */
package com.torvivik.android.ui.home.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.binding.LocationHomeBinding;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.MusicPlayer;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.NearbyUser;
import com.torvivik.android.ui.common.NearbySayHiEvent;
import com.torvivik.android.ui.common.SayHiEvent;
import com.torvivik.android.ui.common.MediaEvent;
import com.torvivik.android.ui.contract.RegionPresenter;
import com.torvivik.android.ui.contract.RegionView;
import com.torvivik.android.ui.list.NearbyAdapter;
import com.torvivik.android.ui.message.IMChatActivity;
import com.torvivik.android.ui.presenter.LocationListPresenter;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;
import com.cloud.im.user.IMUser;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class LocationHomeActivity extends MvpFragment<LocationHomeBinding, RegionPresenter, RegionView> implements RegionView {
    /**
     * Created in initRecyclerView, which must run before any loadNearby call, because loadNearby
     * reads the adapter's data size.
     */
    private NearbyAdapter adapter;
    /**
     * Page last requested from the presenter; it starts at 1, grows on load-more and steps back on
     * error.
     */
    private int page = 1;
    /**
     * Signed vertical scroll in pixels since the list last became idle.
     */
    private int scrollDistance;

    private void initRecyclerView() {
        adapter = new NearbyAdapter();
        // EmptyStateProvider is the footer view the adapter shows for load-more.
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        CustomGridLayoutManager manager = new CustomGridLayoutManager(getApplicationContext(), 2);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        // Zero change duration and disabled change animations make notifyItemChanged redraw a cell
        // in place instead of cross-fading it.
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Load-more asks for the next page, and pull-to-refresh starts again from page 1.
        adapter.setOnLoadMoreListener(() -> {
            loadNearby(false);
        }, binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(() -> loadNearby(true));
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only reset the player after a scroll of more than a fifth of the screen
                    if (Math.abs(scrollDistance) > ScreenUtils.getScreenHeight() * 0.2) {
                        // Clears playback and rebinds every cell so no cell still shows a playing
                        // state.
                        resetPlayerAndRefresh();
                    }
                    // Reset on every idle state, so the threshold applies to each scroll gesture
                    // on its own.
                    scrollDistance = 0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling down 300 px and back up 300 px sums to 0 and does not
                // trigger a reset, while 450 px one way on a 2000 px screen exceeds 400 and does.
                scrollDistance += dy;
            }
        });
    }

    private void stopPlayer() {
        MusicPlayer.getInstance().release();
    }

    private void resetPlayerAndRefresh() {
        MusicPlayer.getInstance().reset();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadNearby(boolean refresh) {
        // Refresh, or an empty list even on load-more, restarts at page 1; otherwise the counter
        // advances, so after pages 1 to 3 the next load-more asks for page 4.
        if (refresh || adapter.getData().size() == 0) {
            page = 1;
        } else {
            page++;
        }
        presenter.loadPage(page, 20, refresh);
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
    }

    @Override
    protected void initViews() {
        // The presenter is set up before the first loadNearby, which calls presenter.loadPage.
        initPresenter();
        binding.backView.setOnClickListener(view -> finish());
        initRecyclerView();
        loadNearby(true);
        MobclickAgent.onEvent(SocialApplication.getAppContext(),"hot_nearby_page_show");
    }

    @Override
    public void showError() {
        ToastUtils2.showToast(1000);
        // Steps the counter back so the next load-more asks for the failed page again; page 1
        // never goes below 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected RegionPresenter createPresenter() {
        return new LocationListPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(SocialApplication.getAppContext(),"hot_nearby_return");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    @Override
    public void appendList(BaseResponse<ArrayList<NearbyUser>> response) {
        ArrayList<NearbyUser> regionEntryList = response.getData();
        // A null or empty page calls loadMoreEnd, which ends paging for this list.
        if (regionEntryList != null && regionEntryList.size() > 0) {
            adapter.addData(regionEntryList);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showLoading() {
        // Closes the refresh spinner and marks load-more complete, so both indicators end whenever
        // the presenter calls this.
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showList(BaseResponse<ArrayList<NearbyUser>> response) {
        ArrayList<NearbyUser> regionEntryList = response.getData();
        // An empty or null first page leaves the grid's current data in place.
        if (regionEntryList != null && regionEntryList.size() > 0) {
            adapter.setNewData(regionEntryList);
        }
    }

    @Subscribe
    public void onEvent(SayHiEvent message) {
        if (message == null)
            return;
        // Only say-hi events whose fromType is 1001 apply to this grid; the rest are ignored.
        if (message.getFromType() != 1001) {
            return;
        }
        int position = message.getPosition();
        long userId = message.getUserId();
        IMUser user = message.getTargetUser();

        if (adapter != null) {
            // The event's position must be a valid index into the adapter data, or get throws. The
            // row is marked as greeted in place.
            adapter.getData().get(position).setIsSayHi(1);
            // The "payload" argument asks for a partial rebind of this one cell.
            adapter.notifyItemChanged(position, "payload");
        }

        // Tapping the prompt opens a chat with the user captured from the event.
        ToastUtils2.showPrompt(true,
                ResourceUtils.getResources().getString(R.string.common_dialog_title_successful),
                ResourceUtils.getResources().getString(R.string.common_dialog_sub_title_successful),
                R.drawable.call_pull_success_icon,
                view -> IMChatActivity.startChat(SocialApplication.getAppContext(), userId, user));
    }

    @Subscribe
    public void onEvent(NearbySayHiEvent message) {
        // Unlike SayHiEvent, this event has no fromType filter, and it also records a "sayhi"
        // event with both trackers.
        if (message == null)
            return;
        int position = message.getPosition();
        long userId = message.getUserId();
        IMUser user = message.getTargetUser();

        if (adapter != null) {
            adapter.getData().get(position).setIsSayHi(1);
            adapter.notifyItemChanged(position, "payload");
        }
        EventTracker.getInstance().track("sayhi");
        FirebaseTracker.getInstance().track("sayhi");
        ToastUtils2.showPrompt(true,
                ResourceUtils.getResources().getString(R.string.common_dialog_title_successful),
                ResourceUtils.getResources().getString(R.string.common_dialog_sub_title_successful),
                R.drawable.call_pull_success_icon,
                view -> IMChatActivity.startChat(SocialApplication.getAppContext(), userId, user));
    }

    @Subscribe
    public void onMediaEvent(MediaEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            // Rebinds only the cell at the event's position so its media state redraws.
            adapter.notifyItemChanged(event.getPosition());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is reset whenever the screen is paused, and it is fully released in onDestroy.
        resetPlayerAndRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(SocialApplication.getAppContext(),"tab_nearby");
    }
}
