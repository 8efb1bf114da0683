/*
 * Shows a paged, pull-to-refresh list of FollowResponse entries loaded through a FollowPresenter.
 * loadData asks the presenter for pages of 20. The presenter answers through showList for a fresh
 * first page or appendList for later pages, and pageNum holds the page last requested.
 * Pull-to-refresh, becoming visible and a "REFRESH_LIKE" string event each reload page 1.
 */
package com.torvivik.android.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.binding.LikeBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FollowResponse;
import com.torvivik.android.ui.message.adapter.GreetingAdapter;
import com.torvivik.android.ui.message.contract.ConversationListPresenter;
import com.torvivik.android.ui.message.contract.ConversationListView;
import com.torvivik.android.ui.message.followpresenter.FollowPresenter;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class LikeFragment extends RxMvpFragment<LikeBinding,ConversationListPresenter, ConversationListView> implements ConversationListView {
    private GreetingAdapter adapter;

    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_like;
    }

    /**
     * The adapter must exist before the first loadData, which reads its item count; the
     * empty-state provider serves as the load-more footer.
     */
    private void setupViews() {
        adapter = new GreetingAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getSafeContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(()->loadData(false), binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(()->loadData(true));
        loadData(true);

    }

    public static LikeFragment newInstance() {
        Bundle args = new Bundle();
        LikeFragment fragment = new LikeFragment();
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
        // A refresh or an empty adapter restarts at page 1; otherwise the next page is requested,
        // so after page 2 a load-more asks for page 3.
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
        // The event is matched as an exact string; any other string is ignored.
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
    protected ConversationListPresenter createPresenter () {
        return new FollowPresenter();
    }

    @Override
    public void showLoading() {
        // Clears both the refresh spinner and the load-more footer state.
        binding.refreshLayout.setRefreshing(false);
        if(adapter != null) adapter.loadMoreComplete();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showList(BaseResponse<ArrayList<FollowResponse>> response) {
        // Replaces the contents and scrolls back to the top.
        adapter.setNewData(response.getData());
        binding.recyclerView.scrollToPosition(0);
    }

    @Override
    public void appendList(BaseResponse<ArrayList<FollowResponse>> response) {
        ArrayList<FollowResponse> list = response.getData();
        // A null or empty page ends load-more, so the footer stops asking for pages.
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
