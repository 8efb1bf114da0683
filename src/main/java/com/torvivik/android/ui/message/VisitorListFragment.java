/*
 * Shows a paged, pull-to-refresh list of FollowMe entries loaded through a FollowMePresenter.
 * loadData asks for pages of 20. The presenter replies through showList for the first page or
 * appendList for later ones, and pageNum tracks the page last requested. Pull-to-refresh, becoming
 * visible and a "REFRESH_LIKE" string event each reload page 1.
 */
package com.torvivik.android.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.FollowMeBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FollowMeResponse;
import com.torvivik.android.model.response.FollowMeResponse.FollowMe;
import com.torvivik.android.ui.message.adapter.ConversationAdapter;
import com.torvivik.android.ui.message.contract.GreetingListPresenter;
import com.torvivik.android.ui.message.contract.GreetingListView;
import com.torvivik.android.ui.message.followpresenter.FollowMePresenter;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class VisitorListFragment extends RxMvpFragment<FollowMeBinding,GreetingListPresenter, GreetingListView> implements GreetingListView {
    private ConversationAdapter adapter;

    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_greet;
    }

    /**
     * Creates the adapter before the first loadData, which reads its size. Load-more asks for the
     * next page, and pull-to-refresh asks for page 1.
     */
    private void setupViews() {
        adapter = new ConversationAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getSafeContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(()->loadData(false), binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(()->loadData(true));
        loadData(true);

    }

    public static VisitorListFragment newInstance() {
        Bundle args = new Bundle();
        VisitorListFragment fragment = new VisitorListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        loadData(true);
    }

    @Override
    protected void initView(View view) {
        setupViews();
    }

    public void loadData(final boolean refresh) {
        // Page 1 on refresh or while nothing is shown, else the page after the last one requested,
        // so pages go 1, 2, 3 as the user scrolls.
        if(refresh || adapter.getData().size() == 0) {
            pageNum = 1;
        } else {
            pageNum ++;
        }
        presenter.loadPage(pageNum, 20, refresh);
    }

    @Override
    @Subscribe
    public void onMessageEvent(String event) {
        // Reacts to the same "REFRESH_LIKE" string as the like list; other strings are ignored.
        if(TextUtils.equals("REFRESH_LIKE", event)) {
            loadData(true);
        }
    }

    @Override
    public Context getViewContext() {
        return activity;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected GreetingListPresenter createPresenter() {
        return new FollowMePresenter();
    }

    @Override
    public void showLoading() {
        // Stops both the refresh spinner and the load-more footer.
        binding.refreshLayout.setRefreshing(false);
        if(adapter != null) adapter.loadMoreComplete();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showList(BaseResponse<FollowMeResponse> response) {
        // Replaces the list with the response's FollowMe entries; unlike the like list, it does
        // not scroll to the top.
        adapter.setNewData(response.getData().getFollowMes());
    }

    @Override
    public void appendList(BaseResponse<FollowMeResponse> response) {
        ArrayList<FollowMe> list = response.getData().getFollowMes();
        // A null or empty page marks load-more as finished.
        if (list != null && list.size() > 0) {
            adapter.addData(list);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showEmpty() {

    }
}
