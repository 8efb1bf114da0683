/*
 * Shows one of four ranking lists in a single RecyclerView and builds a new adapter whenever
 * another tab is picked. Picking a tab requests the first page from RankListPresenter. The
 * adapter's load-more callback requests the next page at an offset equal to the rows already
 * shown. Results come back through the RankView methods: showRankList replaces the rows,
 * appendRankList adds to them, and both settle the load-more footer by comparing the page length
 * with PAGE_SIZE.
 */
package com.torvivik.android.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.binding.RankActivityBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.rank.adapter.RankHeroAdapter;
import com.torvivik.android.ui.rank.adapter.RankListAdapter;
import com.torvivik.android.ui.rank.bean.RankData;
import com.torvivik.android.ui.rank.contract.RankView;
import com.torvivik.android.ui.rank.presenter.RankListPresenter;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.List;

/**
 * Charm and hero rankings, each daily and weekly: a tab loads its first page into the list of
 * its kind, and scrolling to the end loads the next page.
 */
public class RankActivity extends BaseActivity<RankActivityBinding> implements RankView {
    /**
     * Rows asked for per request; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 20;

    private final RankListPresenter presenter = new RankListPresenter();
    private BaseQuickAdapter<RankData.RankListBean, ?> adapter;
    private TextView[] tabs;
    /**
     * Starts at -1 so the first selectTab(0) from initViews is not mistaken for a repeat click.
     * Values 0 to 3 follow the order of the tabs array.
     */
    private int tab = -1;
    /**
     * Offset of the latest request: 0 on refresh, otherwise the number of rows already in the
     * adapter.
     */
    private int offset;

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RankActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rank_activity;
    }

    @Override
    protected void attachPresenter() {
        presenter.attachView(this, this);
    }

    @Override
    protected void initViews() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.rankList.setLayoutManager(new LinearLayoutManager(this));
        tabs = new TextView[]{binding.charmDailyTab, binding.charmWeeklyTab, binding.heroDailyTab, binding.heroWeeklyTab};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(v -> selectTab(index));
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        // Clicking the tab already shown does nothing, which keeps its rows and scroll position.
        if (index == tab) {
            return;
        }
        tab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // A fresh adapter per switch drops the previous tab's rows and load-more state. Tabs 0 and
        // 1 use RankListAdapter, tabs 2 and 3 use RankHeroAdapter, and each is given its index.
        adapter = index < 2 ? new RankListAdapter(index) : new RankHeroAdapter(index);
        adapter.setOnLoadMoreListener(() -> load(false), binding.rankList);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.rankList.setAdapter(adapter);
        load(true);
    }

    private void load(boolean refresh) {
        // Example: after a refresh and one full next page, 40 rows are shown, so the next request
        // asks for 20 rows at offset 40.
        offset = refresh ? 0 : adapter.getData().size();
        switch (tab) {
            case 0:
                presenter.loadCharmersDaily(PAGE_SIZE, offset, refresh);
                break;
            case 1:
                presenter.loadCharmersWeekly(PAGE_SIZE, offset, refresh);
                break;
            case 2:
                presenter.loadHerosDaily(PAGE_SIZE, offset, refresh);
                break;
            // Tab 3, the weekly hero list, is handled by default.
            default:
                presenter.loadHerosWeekly(PAGE_SIZE, offset, refresh);
                break;
        }
    }

    @Override
    public void showRankList(List<RankData.RankListBean> data) {
        adapter.setNewData(data);
        // A null or empty first page shows the empty text; any rows hide it.
        binding.emptyText.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
        finishPage(data);
    }

    @Override
    public void appendRankList(List<RankData.RankListBean> data) {
        if (data != null) {
            adapter.addData(data);
        }
        finishPage(data);
    }

    private void finishPage(List<RankData.RankListBean> data) {
        // A null or short page ends paging. 13 rows call loadMoreEnd, while 20 rows call
        // loadMoreComplete so scrolling can ask for another page. A last page of exactly 20 rows
        // leaves paging open until a later answer has fewer.
        if (data == null || data.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showRankData(BaseResponse<RankData> data) {
    }

    @Override
    public void showError() {
        binding.emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        binding.emptyText.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmptyState() {
        // The empty text appears only when no rows are shown, so an empty later page keeps the
        // list already loaded; paging ends either way.
        if (adapter.getData().isEmpty()) {
            binding.emptyText.setVisibility(View.VISIBLE);
        }
        adapter.loadMoreEnd();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
