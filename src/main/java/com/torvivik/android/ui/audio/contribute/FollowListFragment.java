/*
 * Shows a paged list of followed users, fetched from the signed API, and lets each tap toggle that
 * user in the selection that MultiSelectUserDialog keeps in static state. onViewCreated calls
 * initView, which wires swipe-to-refresh and scroll load-more to loadFollows and starts the first
 * refresh. loadFollows keeps at most one request alive through the shared disposable field, moves
 * the page counter, and updates both the adapter and the MultiStateView from the result.
 * removeItem lets the dialog pass a user id on to the adapter's refreshItem.
 */
package com.torvivik.android.ui.audio.contribute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.FollowResponse;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;
import com.torvivik.android.ui.audio.adapter.MemberAdapter2;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

public class FollowListFragment extends Fragment {

    /**
     * Set through setListener and null until then; while it is null, taps still change the shared
     * selection but nothing else is told about it.
     */
    private MemberAdapter2 adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private MultiStateView stateView;
    private Disposable disposable;
    private MultiSelectUserDialog listener;
    /**
     * Last page asked for: 1 after a refresh, raised by one for each load-more, and lowered again
     * when that load-more fails.
     */
    private int page = 1;

    /**
     * Only an empty arguments bundle is attached, so the listener has to be supplied afterwards
     * with setListener.
     */
    public static FollowListFragment newInstance() {
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Uses the views looked up in onCreateView, so it must run from onViewCreated; it ends by
     * starting the first refresh, so the list loads as soon as the view exists.
     */
    private void initView() {
        adapter = new MemberAdapter2();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getAppContext()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        // Load-more passes false, so loadFollows moves to the next page and appends; a swipe
        // passes true, which restarts at page 1 and replaces the rows.
        adapter.setOnLoadMoreListener(() -> loadFollows(false), recyclerView);
        swipeRefresh.setOnRefreshListener(() -> loadFollows(true));

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view1, i) -> {
            FollowResponse data = adapter.getData().get(i);
            long userId = data.getUserId();

            // Because the selection is static on MultiSelectUserDialog, a user picked here is
            // picked in every tab. A selected user is always removed, but a new one is added only
            // while fewer than 9 are selected; with 9 already picked, tapping a new row leaves the
            // set unchanged.
            if (MultiSelectUserDialog.isSelected(userId)) {
                MultiSelectUserDialog.unselect(userId);
            } else if (MultiSelectUserDialog.getSelectedIds().size() < 9) {
                MultiSelectUserDialog.select(userId);
            }
            // The tapped row is redrawn even when the selection did not change, so its look
            // follows the shared set.
            adapter.notifyItemChanged(i);
            if (listener != null) {
                // Here indexes 0 and 1 are refreshed; the other two list fragments pass 0 and 2,
                // and 1 and 2.
                listener.updateSelectedCount();

                listener.refreshTab(0, userId);
                listener.refreshTab(1, userId);
            }
        });

        loadFollows(true);
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public FollowListFragment setListener(MultiSelectUserDialog listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follows_list, null);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        stateView = view.findViewById(R.id.stateView);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending request, so its callbacks no longer reach views that are being
        // torn down.
        RxUtils.disposeSafely(disposable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void loadFollows(boolean isRefresh) {
        // The full loading state appears only on a first load, with no rows and no swipe spinner;
        // otherwise the rows stay visible and the spinner or the load-more footer shows progress.
        if (!swipeRefresh.isRefreshing() && adapter.getItemCount() <= 0) {
            stateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            stateView.setViewState(MultiStateView.STATE_CONTENT);
        }
        // Any request still running is dropped, so an older response cannot arrive after this one
        // and mix pages.
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // With no network it returns before the page changes, so a later load-more asks for the
        // same page again; the state value is chosen by whether any rows are shown.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            swipeRefresh.setRefreshing(false);
            adapter.loadMoreComplete();
            stateView.setViewState(adapter.getItemCount() > 0 ? 0 : 1);
            return;
        }

        // A refresh restarts at page 1 and each load-more asks for the next one (2, 3 and so on),
        // twenty users per page.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        // The call runs on the IO scheduler and its result comes back on the main thread, where
        // the views are touched; each call sends a new random UUID string and the current time in
        // milliseconds.
        disposable = ApiClient.getSignedService().getFollow(page,20, UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    swipeRefresh.setRefreshing(false);
                    adapter.loadMoreComplete();

                    // A null data list counts as a failure: rows already shown are kept, and with
                    // none the error state appears.
                    if (ObjectUtils.isNotNull(response.getData())) {
                        if (isRefresh) {
                            adapter.setNewData(response.getData());
                        } else {
                            // On load-more an empty page marks the end, so the adapter stops
                            // asking for more.
                            if (response.getData().size() > 0) {
                                adapter.addData(response.getData());
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        if (adapter != null) {
                            adapter.loadMoreComplete();

                            // When a refresh returns an empty list the adapter has no rows, so the
                            // empty state is shown rather than the error state.
                            if (adapter.getItemCount() > 0) {
                                stateView.setViewState(MultiStateView.STATE_CONTENT);
                            } else {
                                stateView.setViewState(MultiStateView.STATE_EMPTY);
                            }
                        }
                    } else {
                        if (adapter.getItemCount() > 0) {
                            stateView.setViewState(MultiStateView.STATE_CONTENT);
                        } else {
                            stateView.setViewState(MultiStateView.STATE_ERROR);
                        }
                    }
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    swipeRefresh.setRefreshing(false);
                    // Only a failed load-more moves the page back. For example, a failed request
                    // for page 3 leaves page at 2, so the next scroll asks for page 3 again; a
                    // failed refresh leaves page at 1.
                    if (!isRefresh) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    if (adapter.getItemCount() > 0) {
                        stateView.setViewState(MultiStateView.STATE_CONTENT);
                    } else {
                        stateView.setViewState(MultiStateView.STATE_ERROR);
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * Does nothing until initView has created the adapter.
     */
    public void removeItem(long id) {
        if(adapter!=null){
            adapter.refreshItem(id);
        }
    }
}
