/*
 * Shows a paged list of a room's online users, loaded from the signed API 20 at a time, with
 * pull-to-refresh and load-more. The room id travels in the arguments bundle under
 * "intent_room_id", and onViewCreated reads it before setupList wires the adapter and the first
 * page is requested. loadPage moves the shared page counter and requestUsers sends it; a failed
 * load-more steps the counter back. One Disposable field holds the pending request and is disposed
 * on refresh, after each result and on dismiss. A tap on a row goes to an optional
 * OnProfileClickListener together with the room id.
 */
package com.torvivik.android.ui.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.OnlineUsersBinding;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.RankingResponse;
import com.torvivik.android.ui.audio.adapter.ContributorAdapter;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import io.reactivex.disposables.Disposable;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class OnlineUsersDialog extends BaseBindingDialog<OnlineUsersBinding> {
    /**
     * Stays 0 until onViewCreated reads the arguments, and also stays 0 when there are none.
     */
    private long roomId;
    /**
     * One-based page number, shared by loadPage, the request and the error handler.
     */
    private int page = 1;
    /**
     * Holds only the latest request; a load-more replaces this reference without disposing a
     * request still running.
     */
    private Disposable subscription;
    private ContributorAdapter adapter;
    /**
     * Optional; when it is null a tap still sends the analytics event.
     */
    private OnProfileClickListener listener;

    /**
     * refresh true resets to page 1 for the first load or a pull refresh; false advances the page for
     * load-more before the request.
     */
    private void loadPage(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page += 1;
        }
        requestUsers(roomId, refresh);
    }

    /**
     * Must run before the first loadPage, because requestUsers reads adapter.getItemCount().
     */
    private void setupList() {
        adapter = new ContributorAdapter();
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());

        // Reaching the end of the RecyclerView calls loadPage(false); a pull on the refresh layout
        // calls loadPage(true).
        adapter.setOnLoadMoreListener(() -> loadPage(false), binding.recyclerView);

        binding.refreshLayout.setOnRefreshListener(() -> loadPage(true));
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            // Every row is cast to RankingResponse.RankingItem, so the adapter must hold only that
            // type.
            List<Object> list = adapter.getData();
            if (list.size() == 0) {
                return;
            }
            RankingResponse.RankingItem user = (RankingResponse.RankingItem) list.get(position);
            if (user == null) return;
            if (listener != null) {
                listener.onProfileClick(roomId, user.getUserId(), user);
            }
            MobclickAgent.onEvent(SocialApplication.getContext(), "room_online_chart_view_profile");
        });
    }

    public void setListener(OnProfileClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing here drops a response that arrives after dismissal, so it never touches the
        // binding.
        RxUtils.disposeSafely(subscription);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a bundle, roomId keeps its previous value, which is 0 on a new instance.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getLong("intent_room_id");
        }
        setupList();
        // The first load counts as a refresh, so it requests page 1.
        loadPage(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_online_users;
    }

    public OnlineUsersDialog showSelf() {
        showDialog(host);
        return this;
    }

    /**
     * The room id goes into the arguments bundle, which the fragment keeps if it is recreated; the
     * host set here is only a field.
     */
    public static OnlineUsersDialog newInstance(FragmentManager manager, long roomId) {
        OnlineUsersDialog dialog = new OnlineUsersDialog();
        dialog.setHost(manager);
        Bundle args = new Bundle();
        args.putLong("intent_room_id", roomId);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The loading view appears only on a first load, with no rows and no pull refresh running;
     * otherwise the content stays visible. A refresh disposes the previous request, so a late old
     * result cannot overwrite the new page 1.
     */
    private void requestUsers(long roomId, boolean refresh) {
        // view states: 0 content, 1 error, 2 empty, 3 loading
        if (!binding.refreshLayout.isRefreshing() && adapter.getItemCount() <= 0) {
            binding.stateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        }
        if (refresh) {
            RxUtils.disposeSafely(subscription);
        }
        // Each call sends a new random UUID and the current time, along with the room, the page
        // and a page size of 20. The request runs on the io scheduler and the result is handled on
        // the main thread.
        subscription = ApiClient.getSignedService()
                .onlineUsers(UUID.randomUUID().toString(), System.currentTimeMillis(), roomId, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(resp -> {
                    // Only a valid response with valid items updates the rows.
                    if (ObjectUtils.isValid(resp) && ObjectUtils.isValid(resp.getData().getItems())) {
                        // A refresh replaces the rows. A load-more appends, and an empty page goes
                        // to adapter.loadMoreEnd() instead.
                        if (refresh) {
                            adapter.setNewData(resp.getData().getItems());
                        } else {
                            if (resp.getData().getItems().size() > 0) {
                                adapter.addData((Collection) resp.getData().getItems());
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }

                        // After a valid response the spinner stops and load-more is marked
                        // complete. The state view then shows content or empty, depending on the
                        // row count.
                        binding.refreshLayout.setRefreshing(false);
                        if (adapter != null) {
                            adapter.loadMoreComplete();
                            if (adapter.getItemCount() > 0) {
                                binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
                            } else {
                                binding.stateView.setViewState(MultiStateView.STATE_EMPTY);
                            }
                        }
                    } else {
                        // An invalid response or item list ends load-more and picks the content or
                        // empty state by the row count.
                        binding.refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                        binding.stateView.setViewState(adapter.getItemCount() > 0 ? 0 : 2);
                    }
                    // The reference is released once a result has been handled, and the next
                    // request creates a new one.
                    RxUtils.disposeSafely(subscription);
                }, error -> {
                    binding.refreshLayout.setRefreshing(false);
                    // Only a failed load-more rolls the page back. Example: if page 3 fails, the
                    // counter returns to 2, so the next load-more asks for 3 again. A failed
                    // refresh stays on page 1.
                    if (!refresh) {
                        page -= 1;
                        adapter.loadMoreFail();
                    }
                    // Rows already shown stay visible after an error; the error view appears only
                    // when there are none.
                    if (adapter.getItemCount() > 0) {
                        binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
                    } else {
                        binding.stateView.setViewState(MultiStateView.STATE_ERROR);
                    }
                    RxUtils.disposeSafely(subscription);
                });
    }

    /**
     * Receives the room id, the tapped user's id and the whole row.
     */
    public interface OnProfileClickListener {
        void onProfileClick(long roomId, long userId, RankingResponse.RankingItem user);
    }
}
