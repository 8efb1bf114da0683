/*
 * Shows the target user's "SEND" gift records as a four-column grid and opens a detail page for a
 * tapped gift. initView reads the user from the arguments, picks a record mode from the signed-in
 * user's type and the target's type, builds the list and requests page 1. showGifts replaces the
 * list, and the state methods switch the multi-state view by the adapter's item count.
 */
package com.torvivik.android.ui.giftfeed.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.model.message.GiftScene;
import com.torvivik.android.R;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.EmptyViewBinding;
import com.torvivik.android.binding.GiftRecordsFragmentBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.model.response.GiftInfo;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.ui.giftfeed.GiftRecordsActivity;
import com.torvivik.android.ui.giftfeed.GiftUserRecordsActivity;
import com.torvivik.android.ui.giftfeed.adapter.GiftListAdapter;
import com.torvivik.android.ui.giftfeed.contract.GiftUserRecordsPresenter;
import com.torvivik.android.ui.giftfeed.contract.GiftUserRecordsView;
import com.torvivik.android.ui.giftfeed.presenter.GiftTabPresenter;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomGridLayoutManager;
import com.torvivik.android.zego.ui.gift.GiftPanelDialog;

import java.util.ArrayList;

/**
 * 送礼记录
 */
public class SendGiftRecordsFragment extends RxMvpFragment<GiftRecordsFragmentBinding, GiftUserRecordsPresenter, GiftUserRecordsView> implements GiftUserRecordsView {

    /**
     * Key shared by newInstance and initView for the serialized target user.
     */
    private static String ARG_USER = "userDetails";

    private DetailsInfo user;

    GiftListAdapter adapter;

    /**
     * Sent as the record type on every load; the receive fragment uses "RECEIVE".
     */
    private String type = "SEND";

    /**
     * 记录模式，由当前用户类型和对方用户类型决定，
     * 决定点击礼物后打开的记录页面
     */
    private int recordMode = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.gift_records_fragment;
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            user = (DetailsInfo) args.getSerializable(ARG_USER);
        }
        // user must be read before initMode and loadRecords use it, and the adapter must exist
        // before the first load so the view methods below have a list to update.
        initMode();
        initRecyclerView();
        loadRecords(true);
        initListeners();
    }

    @Override
    protected GiftUserRecordsPresenter createPresenter() {
        return new GiftTabPresenter();
    }

    private void initListeners() {
        binding.actionButton.setOnClickListener(v -> {
            // Opens the gift panel for the target user with true and the REQUEST scene; the
            // receive fragment passes false and NORMAL.
            GiftPanelDialog.newInstance(getFragmentManager(), ImMessageFactory.fromOrderRecord(user), true, GiftScene.REQUEST.value()).showPanel();
        });
    }

    private void initRecyclerView() {
        adapter = new GiftListAdapter();
        CustomGridLayoutManager manager = new CustomGridLayoutManager(getAttachedContext(), 4);
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        // Turning off change animations makes a changed cell redraw in place without a cross-fade.
        binding.recyclerView.getItemAnimator().setChangeDuration(0L);
        ((androidx.recyclerview.widget.SimpleItemAnimator) binding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        binding.refreshLayout.setOnRefreshListener(() -> loadRecords(true));

        adapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter1, view, position) -> {
            GiftInfo gift = (GiftInfo) adapter1.getData().get(position);

            // Gifts with a count of zero or less open nothing.
            if (gift.getNum() <= 0) {
                return;
            }
            // For example, a diamond value of 15 and a count of 4 give 60.
            double totalGiftAmount = gift.getDiamond() * gift.getNum();

            // Modes 1 and 2 open GiftRecordsActivity with the count as an extra argument; modes 0
            // and 3 open GiftUserRecordsActivity. The 1 argument is where the receive fragment
            // passes 0.
            switch (recordMode) {
                case 1:
                case 2:
                    GiftRecordsActivity.start(getContext(), user, String.valueOf(gift.getGiftId()), 1, gift.getGiftImage(), totalGiftAmount, gift.getNum());
                    break;
                case 0:
                case 3:
                    GiftUserRecordsActivity.start(getContext(), user, String.valueOf(gift.getGiftId()), 1, gift.getGiftImage(), totalGiftAmount);
                    break;
            }
        });

        // The adapter shows this view in place of rows when its data is empty.
        ViewDataBinding emptyView = EmptyViewBinding.inflate(getLayoutInflater(), null, false);
        adapter.setEmptyView(emptyView.getRoot());
    }

    /**
     * 根据当前用户类型和对方用户类型判断记录模式
     */
    private void initMode() {
        // Since && binds tighter than ||, this branch runs for any target of type 4 as well as for
        // a type 1 user viewing a type 5 target; here the button stays hidden. If no branch
        // matches, recordMode stays 0 and the button keeps its layout visibility.
        if (DevicePrefs.getInstance().getUserInfo().getUserType() == 1 && user.getUserType() == 5 || user.getUserType() == 4) {
            recordMode = 1;
            binding.actionButton.setVisibility(View.GONE);
        } else if (DevicePrefs.getInstance().getUserInfo().getUserType() == 1 && user.getUserType() == 1) {
            recordMode = 0;
            binding.actionButton.setVisibility(View.GONE);
        } else if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5 && user.getUserType() == 5) {
            recordMode = 2;
            binding.actionButton.setVisibility(View.GONE);
        } else if (DevicePrefs.getInstance().getUserInfo().getUserType() == 5 && user.getUserType() == 1) {
            recordMode = 3;
            // Only this branch, a type 5 user viewing a type 1 target, shows the button, labelled
            // with the send text.
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setText(getString(R.string.gift_send));
        }
    }

    public static SendGiftRecordsFragment newInstance(DetailsInfo user) {
        SendGiftRecordsFragment fragment = new SendGiftRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_USER, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always asks for page 1; nothing here requests later pages.
     */
    private void loadRecords(boolean isRefresh) {
        presenter.loadRecords(String.valueOf(user.getUserId()), type, 1, isRefresh);
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public void showLoadedState() {
        ToastUtils2.show(1000);
        if (adapter.getItemCount() > 0) {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void showEmptyState() {
        // The loading state is shown only when no refresh is running and the list is empty.
        if (binding.refreshLayout.isRefreshing() || adapter.getItemCount() > 0) {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    public void finishRefresh() {
        // Stops the refresh spinner and ends any pending load-more before choosing content or
        // empty by item count.
        binding.refreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.loadMoreComplete();
            if (adapter.getItemCount() > 0) {
                binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.stateView.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    @Override
    public void finishLoadMore() {
        // Unlike finishRefresh it does not check adapter for null, so it relies on
        // initRecyclerView having run.
        if (adapter.getItemCount() > 0) {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_EMPTY);
        }
    }

    @Override
    public void showGifts(BaseResponse<ArrayList<GiftInfo>> data) {
        // Replaces the whole list with the response data instead of appending to it.
        adapter.setNewData(data.getData());
    }
}
