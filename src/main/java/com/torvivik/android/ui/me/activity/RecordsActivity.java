/*
 * Pages through bill records for the day passed in the "day" extra, 20 per page. Opening the
 * screen and pulling to refresh load page 1 and replace the list; reaching the end of the list
 * loads the next page and appends it. requestBills keeps one request at a time in disposable,
 * drives the MultiStateView through its loading, empty, content and error states, and stops the
 * refresh and load-more indicators through finishLoading. loadPage moves the page counter forward
 * before each request, and it is stepped back when a load-more cannot complete.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;

import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.ActivityRecordsBinding;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.me.bean.PointsRecord;
import com.torvivik.android.ui.adapter.RecordAdapter;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 账单界面
 */
public class RecordsActivity extends BaseActivity<ActivityRecordsBinding> {

    /**
     * Read once from the intent and passed unchanged with every request; it is null if the extra
     * is missing.
     */
    private String day;

    /**
     * 1-based page index, set by loadPage and stepped back by requestBills when a load-more fails.
     */
    private int page = 1;
    /**
     * Created in setupList, which initView calls before the first loadPage, because loadPage reads
     * the adapter's data size.
     */
    private RecordAdapter adapter;
    private Disposable disposable;

    private void setupList() {
        adapter = new RecordAdapter();
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getApplicationContext()));
        binding.recyclerView.setAdapter(adapter);
        // Load-more and refresh both reuse the stored day, so every page belongs to the same
        // query.
        adapter.setOnLoadMoreListener(() -> loadPage(false, day), binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(() -> loadPage(true, day));
    }

    @Override
    protected void initParams() {
        setStatusBarEnabled(false);
        day = getIntent().getStringExtra("day");
    }

    @Override
    protected void initView() {
        setupList();

        binding.backButton.setOnClickListener(v -> finish());

        // The loading state stays until the first response switches it to content, empty or error.
        binding.loadingView.setViewState(MultiStateView.STATE_LOADING);
        loadPage(true,day);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.disposeSafely(disposable);
    }

    @Override
    protected int getLayoutId() {
        return 2131558456;
    }

    public static void start(Context context, String day) {
        context.startActivity(new Intent(context, RecordsActivity.class).putExtra("day", day));
    }

    /**
     * A non-empty page is appended. A null or empty page calls loadMoreEnd so the adapter stops
     * asking for more.
     */
    public void onBillsLoaded(BaseResponse<ArrayList<PointsRecord>> response) {
        ArrayList<PointsRecord> data = response.getData();
        if (data != null && data.size() > 0) {
            adapter.addData(data);
        } else {
            adapter.loadMoreEnd();
        }
    }

    /**
     * The null check covers a call made before setupList has created the adapter.
     */
    public void finishLoading() {
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }


    /**
     * Replaces all rows with page 1 and scrolls back to the top.
     */
    public void onBillsRefreshed(BaseResponse<ArrayList<PointsRecord>> response) {
        adapter.setNewData(response.getData());
        binding.recyclerView.scrollToPosition(0);
    }


    /**
     * A refresh, or a load-more while the list is empty, resets to page 1; otherwise the page goes
     * up by one. For example, page 3 with rows loaded becomes 4, while an empty list asks for page
     * 1 again.
     */
    private void loadPage(boolean isFirstPage, String day) {
        if (isFirstPage || adapter.getData().size() == 0) {
            page = 1;
        } else {
            page = page + 1;
        }
        requestBills(page, 20, isFirstPage,day);
    }

    /**
     * @param page 页码
     * @param size 行数
     * @param refresh 表示重新请求
     */
    public void requestBills(int page, int size, boolean refresh, String day) {

        // Disposing the previous request means only the latest response updates the list, so a
        // refresh cancels a pending load-more.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // When offline, a load-more rolls the counter back (4 becomes 3) so the next attempt asks
        // for the same page. The indicators stop, but the view state is left as it was.
        if (!NetworkUtils.isConnected(this)) {
            if (!refresh) {
                this.page = page - 1;
            }
            finishLoading();
            return;
        }

        disposable =
                ApiClient
                        .getSignedService()
                        .getWalletBill(page,
                                size,
                                UUID.randomUUID().toString(),
                                System.currentTimeMillis(),day)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            // A null response leaves the view state and indicators unchanged.
                            if (ObjectUtils.isNotNull(response)) {
                                if (refresh) {
                                    // An empty first page shows the empty state without calling
                                    // setNewData, so any rows already in the adapter stay.
                                    if (ObjectUtils.isEmpty(response.getData())) {
                                        binding.loadingView.setViewState(MultiStateView.STATE_EMPTY);
                                    } else {
                                        onBillsRefreshed(response);
                                        binding.loadingView.setViewState(MultiStateView.STATE_CONTENT);
                                    }
                                } else {
                                    // A load-more always switches to the content state, even when
                                    // the page was empty.
                                    onBillsLoaded(response);
                                    binding.loadingView.setViewState(MultiStateView.STATE_CONTENT);
                                }
                                finishLoading();
                            }
                            RxUtils.disposeSafely(disposable);
                        }, throwable -> {
                            // On error, a load-more rolls the page back as in the offline case,
                            // and the error state is shown for both refresh and load-more.
                            if (!refresh) {
                                this.page = page - 1;
                            }
                            finishLoading();
                            binding.loadingView.setViewState(MultiStateView.STATE_ERROR);
                            RxUtils.disposeSafely(disposable);
                        });
    }
}
