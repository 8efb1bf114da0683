/*
 * Shows recent chat conversations read from the local ChatSettings cache and lets each tap toggle
 * that conversation's user in the static selection kept by MultiSelectUserDialog. initView, called
 * from onViewCreated, wires swipe-to-refresh and load-more to loadMessages and starts a first
 * refresh. loadMessages reads the cache on BackgroundExecutor, then posts back through the IM
 * application's main handler to fill the MsgAdapter and set the MultiStateView. The dialog can
 * call removeItem to pass a user id to the adapter's refreshItem.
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
import com.cloud.im.IMSApplication;
import com.cloud.im.data.cache.ChatSettings;
import com.cloud.im.model.newmsg.ConversationItem;
import com.cloud.im.res.ImComponents.BackgroundExecutor;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.audio.dialog.MultiSelectUserDialog;
import com.torvivik.android.ui.audio.adapter.MsgAdapter;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewMessageListFragment extends Fragment {
    private MsgAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private MultiStateView stateView;
    private Disposable disposable;
    /**
     * Null until setListener; without it, taps only change the static selection and redraw their
     * row.
     */
    private MultiSelectUserDialog listener;
    private int page = 1;

    /**
     * The arguments bundle is left empty, so the listener is set separately through setListener.
     */
    public static NewMessageListFragment newInstance() {
        NewMessageListFragment fragment = new NewMessageListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Must run after onCreateView has found the views; it ends with a first refresh so the
     * conversations appear at once.
     */
    private void initView() {
        adapter = new MsgAdapter();
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getAppContext()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        // Load-more calls loadMessages with false, which reads nothing and therefore ends paging;
        // swipe calls it with true to reload the whole list.
        adapter.setOnLoadMoreListener(() -> loadMessages(false), recyclerView);
        swipeRefresh.setOnRefreshListener(() -> loadMessages(true));

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (baseQuickAdapter, view1, i) -> {
            ConversationItem data = adapter.getData().get(i);
            long userId = data.userId;

            // The selection is shared statically across tabs. A selected user is removed, and an
            // unselected one is added only while fewer than 9 are held; at 9, the tap changes
            // nothing but still redraws.
            if (MultiSelectUserDialog.isSelected(userId)) {
                MultiSelectUserDialog.unselect(userId);
            } else if (MultiSelectUserDialog.getSelectedIds().size() < 9) {
                MultiSelectUserDialog.select(userId);
            }
            adapter.notifyItemChanged(i);
            if (listener != null) {
                listener.updateSelectedCount();

                // Here indexes 1 and 2 are refreshed; the other list fragments refresh 0 with 1
                // and 0 with 2.
                listener.refreshTab(1, userId);
                listener.refreshTab(2, userId);
            }
        });

        loadMessages(true);
    }

    /**
     * Returns this for chaining after newInstance.
     */
    public NewMessageListFragment setListener(MultiSelectUserDialog listener) {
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
        RxUtils.disposeSafely(disposable);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void loadMessages(boolean isRefresh) {
        // The loading state is used only for an empty list with no swipe in progress; otherwise
        // the rows or spinner stay visible.
        if (!swipeRefresh.isRefreshing() && adapter.getItemCount() <= 0) {
            stateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            stateView.setViewState(MultiStateView.STATE_CONTENT);
        }
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        // The cache is read on a background executor, and the result is handed back through the
        // main handler, because the adapter and views may only be touched on the main thread.
        BackgroundExecutor.getInstance().execute(() -> {
            List list = new ArrayList<>();
            // Only a refresh reads the cache, and it reads the whole conversation list at once. A
            // load-more keeps the new empty list, which reaches the load-more end below.
            if (isRefresh) {
                list = ChatSettings.getInstance().getConversationList(0L);
            }

            // Copied to an effectively final local so the posted lambda can capture it.
            List finalList = list;
            IMSApplication.getInstance().getMainHandler().post(() -> {
                swipeRefresh.setRefreshing(false);
                adapter.loadMoreComplete();

                // A null list from the cache counts as a failure: rows already shown stay, and
                // with none the error state is shown.
                if (ObjectUtils.isNotNull(finalList)) {
                    if (isRefresh) {
                        adapter.setNewData(finalList);
                    } else {
                        // With an empty list on load-more the adapter is told there is nothing
                        // more, so it stops calling the listener.
                        if (finalList.size() > 0) {
                            adapter.addData((Collection) finalList);
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                    if (adapter != null) {
                        adapter.loadMoreComplete();

                        // A refresh that found no conversations leaves no rows and shows the empty
                        // state.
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
            });

        });
    }

    /**
     * Skipped while the adapter has not been created yet.
     */
    public void removeItem(long id) {
        if(adapter!=null){
            adapter.refreshItem(id);
        }
    }
}
