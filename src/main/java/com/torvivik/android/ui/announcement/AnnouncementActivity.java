/*
 * Shows a paged list of system announcements and opens a message's jump link when it is tapped.
 * initData wires the views and asks for page 1. Pull-to-refresh and load-more both go through
 * loadData, which asks AnnouncementPresenterImpl for a page. The presenter answers with showList
 * on a refresh or appendList otherwise, then finishRefresh. On an error or with no network it
 * calls finishRefresh and then updateListState. The page field is the shared cursor: showList
 * resets it to 1, and appendList moves it on only when a page brought items.
 */
package com.torvivik.android.ui.announcement;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.torvivik.android.R;
import com.torvivik.android.binding.ActivityAnnouncementBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.SystemMessage;
import com.torvivik.android.ui.announcement.adapter.AnnouncementAdapter;
import com.torvivik.android.ui.announcement.contract.AnnouncementPresenter;
import com.torvivik.android.ui.announcement.contract.AnnouncementView;
import com.torvivik.android.ui.announcement.presenter.AnnouncementPresenterImpl;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;

public class AnnouncementActivity extends MvpFragment<ActivityAnnouncementBinding, AnnouncementPresenter, AnnouncementView> implements AnnouncementView {


    /**
     * Last page that was loaded; a load-more asks for the page after it.
     */
    private int page = 1;
    AnnouncementAdapter adapter;

    protected void initView() {
        adapter = new AnnouncementAdapter();
        adapter.setEnableLoadMore(false);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        adapter.setLoadMoreView(new EmptyStateProvider());
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        // Change animations are turned off so a rebound item redraws in place instead of
        // cross-fading.
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);
        ((SimpleItemAnimator)binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnLoadMoreListener(() -> loadData(false), binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(() -> loadData(true));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SystemMessage systemMessage = (SystemMessage)adapter.getData().get(position);
            String jumpLink = systemMessage.getJumpLink();
            DeepLinkRouter.openLink(this, jumpLink);
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AnnouncementActivity.class);
        context.startActivity(starter);
    }
    private void loadData(boolean refresh) {
        // a refresh or an empty list starts again from the first page
        int requestPage;
        if (refresh || adapter.getData().size() == 0) {
            requestPage = 1;
        } else {
            // Example: with page at 3 and rows on screen, a load-more requests page 4.
            requestPage = page + 1;
        }
        // The user id comes from the stored user info, and 20 is passed as the limit.
        presenter.loadMessages(DevicePrefs.getInstance().getUserInfo().getUserId(), requestPage, 20, refresh);
    }

    @Override
    protected void initData() {
        bindViews();

        binding.backButton.setOnClickListener(v -> finish());

        initView();

        // Passing true sends the reply to showList, which replaces the whole list.
        loadData(true);

    }

    @Override
    public void updateListState() {
        // Called after a failed or offline request. With no rows it shows the error view, which
        // replaces the empty view that finishRefresh set just before.
        if (adapter.getItemCount() > 0) {
            binding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateLayout.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void onLoadStarted() {
        // The full-screen loading view appears only on a first load with nothing shown. During a
        // pull refresh or a load-more the existing rows stay visible.
        if (binding.refreshLayout.isRefreshing() || adapter.getItemCount() > 0) {
            binding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateLayout.setViewState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    protected AnnouncementPresenter createPresenter() {
        return new AnnouncementPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_announcement;
    }

    /**
     * Ends both the pull-down spinner and adapter.loadMoreComplete(). State 0 is used when items exist, otherwise
     * state 2.
     */
    @Override
    public void finishRefresh() {
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
            if (adapter.getItemCount() > 0) {
                binding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.stateLayout.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    @Override
    public void updateEmptyState() {
        // Used when the presenter gets a null response; if nothing is listed yet it shows the
        // error view.
        if (adapter.getItemCount() > 0) {
            binding.stateLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateLayout.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void appendList(BaseResponse<ArrayList<SystemMessage>> response) {
        if (adapter != null) {
            // Only a non-empty page is appended. A missing response, missing data or empty page
            // runs adapter.loadMoreEnd() and adds nothing.
            if (response != null && response.getData() != null && response.getData().size() > 0) {
                adapter.addData(response.getData());
                // Example: page 2 plus a non-empty reply makes page 3. An empty reply leaves page
                // at 2 and marks the end of the list.
                page++;
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void showList(BaseResponse<ArrayList<SystemMessage>> response) {
        // A refresh restarts the cursor at page 1, even when the reply is empty.
        page = 1;
        if (response != null && response.getData() != null && response.getData().size() > 0) {
            SystemMessage systemMessage = response.getData().get(0);
            // The first entry's id is kept in DevicePrefs; with no items the stored id is left
            // unchanged.
            DevicePrefs.getInstance().setAnnouncementId(systemMessage.getId());
        }
        // The presenter calls this only with a non-null response, and setNewData replaces all
        // rows.
        adapter.setNewData(response.getData());
    }

    @Override
    public Context getContext() {
        return this;
    }
}
