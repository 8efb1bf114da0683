/*
 * Shows one tab of quick-reply items in a sideways-scrolling grid inside QuickReplyDialog, and
 * hands a tapped item and its position to the dialog's listener. onViewCreated reads tabId from
 * the arguments, finds the dialog listener if none was given, and then setupAdapter builds the
 * adapter and loads the list from the signed API. Only tab 0 registers with the default EventBus,
 * so a MessageUpdateEvent reloads it; onDestroyView unregisters it again. Tab 0 also keeps a blank
 * ContentItem as its first row.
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
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.ContentItem;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.dialog.QuickReplyDialog;
import com.torvivik.android.ui.audio.adapter.QuickReplyAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickReplyListFragment extends Fragment {

    private Disposable disposable;
    private MultiStateView stateView;
    private RecyclerView recyclerView;
    private QuickReplyAdapter adapter;
    private QuickReplyDialog listener;
    private int page = 1;
    /**
     * Read from the "tabId" argument in onViewCreated; it is passed to the adapter and the API
     * call, and 0 turns on the EventBus link and the leading blank row.
     */
    private int tabId = 0;


    /**
     * The tab id is stored in the arguments, so it survives recreation.
     */
    public static QuickReplyListFragment newInstance(QuickReplyDialog listener, int tabId) {
        QuickReplyListFragment fragment = new QuickReplyListFragment();
        // The listener is kept only in a field, not in the arguments. If the system recreates this
        // fragment, onViewCreated takes the listener again from the parent fragment.
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupAdapter() {
        // The adapter is built after onViewCreated has read tabId, so it gets the right tab.
        adapter = new QuickReplyAdapter(tabId);
        // Three spans with horizontal orientation give three rows that scroll sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (quickAdapter, view, position) -> {
            // The item is forwarded only when both the dialog and its inner listener are set;
            // otherwise the tap is ignored.
            if (listener != null && listener.getListener() != null) {
                listener.getListener().onItemSelected(adapter.getData().get(position), position);
            }
        });
        loadData(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_reply_list, null);
        stateView = view.findViewById(R.id.stateView);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxUtils.disposeSafely(disposable);
        // Tab 0 is the only tab that registered, so it is the only one unregistered; the two
        // checks on tabId must stay matched.
        if (tabId == 0) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, as the views require, and always reloads from the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUpdateEvent(MessageUpdateEvent event) {
        loadData(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // tabId must be set before the EventBus check and setupAdapter, which both depend on
            // it.
            tabId = bundle.getInt("tabId");
        }
        if (tabId == 0) {
            EventBus.getDefault().register(this);
        }
        // Falls back to the parent fragment when newInstance did not supply a listener, for
        // example after the system recreates the fragment.
        if (listener == null) {
            Object parent = getParentFragment();
            if (parent instanceof QuickReplyDialog) {
                listener = (QuickReplyDialog) parent;
            }
        }

        setupAdapter();
    }

    private void loadData(boolean isRefresh) {
        // On a reload of tab 0 the shown rows are first cut back to a single blank item, so stale
        // replies vanish while the new list loads.
        if (tabId == 0 && adapter.getItemCount() > 0) {
            List<ContentItem> items = new ArrayList<>();
            items.add(new ContentItem());
            adapter.setNewData(items);
        }
        // The loading state appears only for a refresh with no rows; the tab 0 placeholder counts
        // as a row, so a reload of tab 0 shows content instead.
        if (isRefresh && adapter.getItemCount() <= 0) {
            stateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            stateView.setViewState(MultiStateView.STATE_CONTENT);
        }
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }

        // Offline always shows the error state, even when rows are already on screen.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            adapter.loadMoreComplete();
            stateView.setViewState(MultiStateView.STATE_ERROR);
            return;
        }

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // Each request sends a fresh random UUID string, the current time in milliseconds and the
        // tab id; the work runs on IO and the results come back on the main thread.
        disposable = ApiClient.getSignedService().QuickReplyList(UUID.randomUUID().toString(), System.currentTimeMillis(),tabId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    adapter.loadMoreComplete();
                    if (ObjectUtils.isNotNull(response.getData())) {
                        if (isRefresh) {
                            if (tabId == 0) {
                                // The blank item is inserted at index 0 of the response list, so
                                // tab 0 always starts with it. For example, 5 replies from the
                                // server show as 6 rows.
                                response.getData().add(0, new ContentItem());
                            }
                            adapter.setNewData(response.getData());
                        } else {
                            if (response.getData().size() > 0) {
                                // A non-empty later page replaces the rows rather than appending
                                // to them.
                                adapter.setNewData(response.getData());
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                        if (adapter != null) {
                            adapter.loadMoreComplete();

                            // After a refresh tab 0 holds at least the blank item, so it shows
                            // content even when the server returned nothing.
                            if (adapter.getItemCount() > 0) {
                                stateView.setViewState(MultiStateView.STATE_CONTENT);
                            } else {
                                stateView.setViewState(MultiStateView.STATE_EMPTY);
                            }
                        }
                    } else {
                        // A null data list counts as a failure: rows already shown stay, and with
                        // none the error state appears.
                        if (adapter.getItemCount() > 0) {
                            stateView.setViewState(MultiStateView.STATE_CONTENT);
                        } else {
                            stateView.setViewState(MultiStateView.STATE_ERROR);
                        }
                    }
                    RxUtils.disposeSafely(disposable);
                }, throwable -> {
                    // On a request error, rows already on screen stay visible; the error state is
                    // used only when there are none.
                    if (adapter.getItemCount() > 0) {
                        stateView.setViewState(MultiStateView.STATE_CONTENT);
                    } else {
                        stateView.setViewState(MultiStateView.STATE_ERROR);
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }
}
