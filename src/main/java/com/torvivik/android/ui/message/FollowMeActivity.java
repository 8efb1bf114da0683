package com.torvivik.android.ui.message;

import android.content.Context;

import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.binding.FollowMeBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.FollowMeResponse;
import com.torvivik.android.ui.message.adapter.ConversationAdapter;
import com.torvivik.android.ui.message.contract.GreetingListPresenter;
import com.torvivik.android.ui.message.contract.GreetingListView;
import com.torvivik.android.ui.message.followpresenter.FollowMePresenter;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;

public class FollowMeActivity extends MvpFragment<FollowMeBinding, GreetingListPresenter, GreetingListView> implements GreetingListView {
    private ConversationAdapter adapter;

    /**
     * Pages are 1-based, and this holds the last page requested.
     */
    private int pageIndex=1;

    @Override
    protected int getLayoutId() {
        return R.layout.follow_me;
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected void initLayout() {
        initStatusBar();
        binding.backButton.setOnClickListener(v->this.finish());
        // This runs before initListViews creates the adapter. It works only because refresh=true
        // short-circuits the adapter.getData() check in loadPage.
        loadPage(true);
        initListViews();
    }

    private void initListViews(){
        adapter = new ConversationAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(()->loadPage(false),binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(()->loadPage(true));

    }

    private void loadPage(boolean refresh){
        // A refresh, or load-more on an empty getData() list, restarts at page 1. Any other call asks
        // for the next page.
        if(refresh||adapter.getData().size()==0){
            pageIndex = 1;
        }else {
            pageIndex++ ;
        }
        // The page size is fixed at 20, and refresh is passed through to the presenter unchanged.
        presenter.loadPage(pageIndex,20,refresh);
    }



    @Override
    public void appendList(BaseResponse<FollowMeResponse> bean) {
        ArrayList<FollowMeResponse.FollowMe> greetings = bean.getData().getFollowMes();
        // A null or empty page calls loadMoreEnd() instead of appending anything.
        if(greetings!=null&&greetings.size()>0){
            adapter.addData(greetings);
        }else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public Context getActivityContext() {
        return context;
    }

    @Override
    protected GreetingListPresenter createPresenter() {
        return new FollowMePresenter();
    }

    @Override
    public void showLoading() {
        // This stops the pull-to-refresh indicator. loadMoreComplete() is called only once initListViews has created
        // the adapter.
        binding.refreshLayout.setRefreshing(false);
        if(adapter!=null){
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showList(BaseResponse<FollowMeResponse> bean) {
        adapter.setNewData(bean.getData().getFollowMes());
    }

    @Override
    public void hideLoading() {

    }
}
