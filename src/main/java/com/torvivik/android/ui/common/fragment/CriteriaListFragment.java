/*
 * A paged list of wallet bill rows for the type passed to newInstance, backed by one shared
 * request handle. Pull-to-refresh asks for page 1, the adapter's load-more asks for page + 1, and
 * each call cancels the request before it; onLoaded replaces or appends the rows and tells the
 * adapter whether more pages exist.
 */
package com.torvivik.android.ui.common.fragment;

import android.os.Bundle;
import android.view.View;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.binding.EmptyViewBinding;
import com.torvivik.android.binding.FragmentCoinDetailBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.adapter.RecordAdapter;
import com.torvivik.android.ui.me.bean.PointsRecord;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import java.util.ArrayList;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One tab of the level page: the wallet bill of one criteria type, 20 rows a page, refreshed by
 * pulling down and extended by scrolling to the end; an empty tab shows the empty state.
 */
public class CriteriaListFragment extends BaseFragment<FragmentCoinDetailBinding> {
    private static final int PAGE_SIZE = 20;

    private String type;
    /**
     * The last page that loaded; it moves only on success, so a failed load-more asks for the same
     * page again.
     */
    private int page = 1;
    private RecordAdapter adapter;
    private Disposable disposable;

    public static CriteriaListFragment newInstance(String type) {
        CriteriaListFragment fragment = new CriteriaListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coin_detail;
    }

    @Override
    protected void initView(View view) {
        type = getArguments() != null ? getArguments().getString("type") : null;
        adapter = new RecordAdapter();
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(getSafeContext()));
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> load(page + 1), binding.recyclerView);
        adapter.setLoadMoreView(new EmptyStateProvider());
        adapter.setEmptyView(EmptyViewBinding.inflate(getLayoutInflater(), null, false).getRoot());
        binding.refreshLayout.setOnRefreshListener(() -> load(1));
        load(1);
    }

    private void load(int requestPage) {
        // Cancelling first means only the newest request lands: a pull-to-refresh during a page 3
        // load drops that page.
        RxUtils.disposeSafely(disposable);
        disposable = ApiClient.getSignedService()
                .getWalletBill(requestPage, PAGE_SIZE, UUID.randomUUID().toString(), System.currentTimeMillis(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onLoaded(requestPage, response), throwable -> {
                    // On failure the spinner stops and load-more shows its failed state; the rows
                    // already shown stay.
                    binding.refreshLayout.setRefreshing(false);
                    adapter.loadMoreFail();
                });
    }

    private void onLoaded(int requestPage, BaseResponse<ArrayList<PointsRecord>> response) {
        binding.refreshLayout.setRefreshing(false);
        // A response without data counts as an empty page.
        ArrayList<PointsRecord> rows = response.getData() != null ? response.getData() : new ArrayList<>();
        page = requestPage;
        if (requestPage == 1) {
            adapter.setNewData(rows);
        } else {
            adapter.addData(rows);
        }
        // A short page ends paging: 7 rows mark the end, while 20 allow another request, which may
        // then come back empty and end it there.
        if (rows.size() < PAGE_SIZE) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * The level page's pager drops this instance when it scrolls away and adds it back later with
     * its list, and initView runs only once: a first load that the drop cut off starts again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Also true after a finished load that returned no rows, so an empty tab asks again each
        // time its view returns; a request still running is left alone.
        if (adapter.getData().isEmpty() && disposable.isDisposed()) {
            load(1);
        }
    }

    @Override
    public void onDestroy() {
        // Stops a pending request so no callback reaches the binding after the fragment is gone.
        RxUtils.disposeSafely(disposable);
        super.onDestroy();
    }
}
