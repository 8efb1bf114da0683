/*
 * Shows a room's gift records as a paged, pull-to-refresh list and reports the user of a tapped
 * record to a listener. newInstance stores the room id in the arguments, and onViewCreated reads
 * it back, wires the list and starts a refresh. Every later refresh or load-more goes through
 * loadRecords, which moves the page counter, and then fetchRecords, which sends the request and
 * updates the adapter and the state view. The page counter and the Disposable of the current
 * request are shared by these steps, and the request is disposed when the dialog is dismissed.
 */
package com.torvivik.android.ui.audio.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseBindingDialog;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.DialogRecordsBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.GiftRecordResponse;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.ui.audio.adapter.ProfileAdapter;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class GiftRecordDialog extends BaseBindingDialog<DialogRecordsBinding> {

    /**
     * Created in setupList; the request callbacks read its item count to choose between content,
     * empty and error states.
     */
    private ProfileAdapter adapter;
    private Disposable disposable;
    /**
     * 1-based page of the last request. A refresh resets it to 1, and a load-more moves it forward
     * before the request goes out.
     */
    private int page = 1;
    /**
     * Read from the arguments in onViewCreated; stays 0 when the dialog was built without them.
     */
    private long roomId;

    private OnRecordClickListener listener;

    private void setupList() {
        adapter = new ProfileAdapter();
        binding.rvRecords.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getAppContext()));
        adapter.bindToRecyclerView(binding.rvRecords);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new EmptyStateProvider());
        // Reaching the end of the list asks for the next page, and pulling down reloads from page
        // 1.
        adapter.setOnLoadMoreListener(() -> loadRecords(false), binding.rvRecords);
        binding.refreshLayout.setOnRefreshListener(() -> loadRecords(true));
        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
            List data = adapter1.getData();
            // Guards the lookup below against a tap that arrives while the list is empty.
            if (data.size() == 0) {
                return;
            }
            GiftRecordResponse.GiftRecord bean = (GiftRecordResponse.GiftRecord) data.get(position);
            if (null == bean) return;
            if (null != listener) {
                // Hands on the dialog's room id together with the record's user id, not the record
                // itself.
                listener.onRecordClick(roomId, bean.getUserId());
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stops a pending request, so its callbacks do not run against the views of a closed
        // dialog.
        RxUtils.disposeSafely(disposable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            roomId = arguments.getLong("intent_room_id");
        }
        // setupList must run before the first load, because fetchRecords reads the adapter.
        setupList();
        loadRecords(true);
    }

    /**
     * Shows on the manager that newInstance passed to setHost, and returns this dialog for
     * chaining.
     */
    public GiftRecordDialog show() {
        showDialog(host);
        return this;
    }

    /**
     * Example: the first load sets page 1, and two load-mores then ask for pages 2 and 3. If the
     * second load-more fails, the error handler steps back to 2, so the next load-more asks for
     * page 3 again.
     */
    private void loadRecords(boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        fetchRecords(roomId, refresh);
    }

    public void setListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public static GiftRecordDialog newInstance(FragmentManager manager, long roomId) {
        GiftRecordDialog dialog = new GiftRecordDialog();
        dialog.setHost(manager);
        Bundle bundle = new Bundle();
        bundle.putLong("intent_room_id", roomId);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void fetchRecords(long roomId, boolean refresh) {
        // The full loading state appears only on a first load, with an empty list and no pull-down
        // spinner. Otherwise the current content stays visible while the request runs.
        if (!binding.refreshLayout.isRefreshing()
                && adapter.getItemCount() <= 0) {
            binding.stateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        }
        // A refresh drops any request still running, so a late load-more result cannot be appended
        // after the new first page.
        if (refresh) {
            RxUtils.disposeSafely(disposable);
        }
        // Each request carries a fresh random id and the current time, plus the room, the page and
        // a page size of 20.
        disposable = ApiClient.getSignedService()
                .records(UUID.randomUUID().toString(), System.currentTimeMillis(),
                        roomId, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<GiftRecordResponse>>() {
                    @Override
                    public void accept(BaseResponse<GiftRecordResponse> response) throws Exception {
                        if (ObjectUtils.isNotNull(response)) {
                            if (ObjectUtils.isNotNull(response.getData().getRecord())) {
                                // A refresh replaces the whole list with this page. A load-more
                                // appends the page, or calls loadMoreEnd() when the page comes
                                // back empty.
                                if (refresh) {
                                    adapter.setNewData(response.getData().getRecord());
                                } else {
                                    if (response.getData().getRecord().size() > 0) {
                                        adapter.addData((Collection) response.getData().getRecord());
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                }
                                // After either path the spinner stops and the load-more footer is
                                // reset. The state view then depends on whether the adapter holds
                                // any items.
                                binding.refreshLayout.setRefreshing(false);
                                if (null != adapter) {
                                    adapter.loadMoreComplete();
                                    if (adapter.getItemCount() > 0) {
                                        binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
                                    } else {
                                        binding.stateView.setViewState(MultiStateView.STATE_EMPTY);
                                    }
                                }
                            }
                        }
                        // Releases the handle of the request that has just finished.
                        RxUtils.disposeSafely(disposable);
                    }
                }, throwable -> {
                    binding.refreshLayout.setRefreshing(false);
                    if (!refresh) {
                        // Undoes the page step made in loadRecords, so the next load-more retries
                        // the page that failed.
                        page--;
                        adapter.loadMoreFail();
                    }
                    // Keeps records that are already loaded on screen after an error; the error
                    // state replaces only an empty list.
                    if (adapter.getItemCount() > 0) {
                        binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
                    } else {
                        binding.stateView.setViewState(MultiStateView.STATE_ERROR);
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }

    /**
     * Callback for taps on a record; it receives the dialog's room id and the record's user id.
     */
    public interface OnRecordClickListener {
        void onRecordClick(long roomId, long uid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_records;
    }
}
