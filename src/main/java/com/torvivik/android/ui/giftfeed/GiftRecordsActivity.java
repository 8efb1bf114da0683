/*
 * Shows a paged list of gift records for one user and one gift. start passes the user details,
 * gift id, direction, image, amount and count as intent extras. initData reads them, sets the
 * request direction and button state, builds the list and then asks GiftRankPresenter for page
 * one. The presenter answers through the GiftRecordsView callbacks: showGifts replaces the list,
 * showMoreGifts appends or ends paging, and the finish and state methods switch the multi-state
 * view between content, empty, loading and error.
 */
package com.torvivik.android.ui.giftfeed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cloud.im.model.message.GiftScene;
import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.GiftRecordsBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.model.response.UserProfile;
import com.torvivik.android.ui.giftfeed.adapter.GiftRecordAdapter;
import com.torvivik.android.ui.giftfeed.contract.GiftRecordsPresenter;
import com.torvivik.android.ui.giftfeed.contract.GiftRecordsView;
import com.torvivik.android.ui.giftfeed.presenter.GiftRankPresenter;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;
import com.torvivik.android.zego.ui.gift.GiftPanelDialog;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

public class GiftRecordsActivity extends MvpFragment<GiftRecordsBinding, GiftRecordsPresenter, GiftRecordsView> implements GiftRecordsView {

    private GiftRecordAdapter recordsAdapter;
    private DetailsInfo detailsResponse;
    private String giftId;
    private String giftUrl;

    private double giftMoney;
    /**
     * Page number of the last request, counting from 1; a refresh resets it and load-more advances
     * it.
     */
    private int pageNum = 1;
    /**
     * Either "RECEIVE" or "SEND", chosen from startType and sent with every page request.
     */
    private String sendType;
    private int startType;
    private int giftCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_records;
    }

    /**
     * A click opens the gift panel for the user in detailsResponse in the NORMAL scene with the
     * flag false.
     */
    private void setupSendButton() {
        binding.z.setOnClickListener(v -> GiftPanelDialog.newInstance(getSupportFragmentManager(),
                ImMessageFactory.fromOrderRecord(detailsResponse), false, GiftScene.NORMAL.value()).showPanel());
    }

    private void setupRecyclerView() {
        recordsAdapter = new GiftRecordAdapter();
        recordsAdapter.setEnableLoadMore(false);

        CustomLinearLayoutManager regularLayoutManager = new CustomLinearLayoutManager(this);

        recordsAdapter.setLoadMoreView(new EmptyStateProvider());
        recordsAdapter.bindToRecyclerView(binding.w);
        binding.w.setLayoutManager(regularLayoutManager);
        binding.w.setAdapter(recordsAdapter);
        recordsAdapter.setAvatarUrl(giftUrl);
        ((SimpleItemAnimator) binding.w.getItemAnimator()).setSupportsChangeAnimations(false);
        // Change animations are off and the change duration is zero, so rows updated in place
        // redraw without a fade.
        binding.w.getItemAnimator().setChangeDuration(0L);
        // Load-more requests the next page, and a refresh restarts from page one.
        recordsAdapter.setOnLoadMoreListener(() -> loadRecords(false), binding.w);
        binding.x.setOnRefreshListener(() -> loadRecords(true));
        binding.w.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    private void updateViewState() {
        // startType 0 selects received records; any other value selects sent records.
        if (startType == 0) {
            sendType = "RECEIVE";
        } else {
            sendType = "SEND";
        }
        // The button shows the give text for role 1 with status 5, or for status 4 with any role;
        // role 5 with status 5 hides it, and other combinations leave it as laid out. Needs the
        // stored user info and detailsResponse to be non-null.
        if ((DevicePrefs.getInstance().getUserInfo().getRole() == 1 && detailsResponse.getStatus() == 5) || detailsResponse.getStatus() == 4) {
            binding.z.setVisibility(View.VISIBLE);
            binding.z.setText(getString(R.string.ui_gift_anchor_give));
        } else if (DevicePrefs.getInstance().getUserInfo().getRole() == 1 && detailsResponse.getStatus() == 1) {
        } else if (DevicePrefs.getInstance().getUserInfo().getRole() == 5 && detailsResponse.getStatus() == 5) {
            binding.z.setVisibility(View.GONE);
        } else if (DevicePrefs.getInstance().getUserInfo().getRole() == 5 && detailsResponse.getStatus() == 1) {
        }
    }

    /**
     * These extra keys, including "giftid" and "giftCont", must match the ones initData reads.
     */
    public static void start(Context context, DetailsInfo detailsInfo, String giftId, int startType, String url, double giftMoney, int giftCont) {
        Intent intent = new Intent(context, GiftRecordsActivity.class);
        intent.putExtra("detailsResponse", detailsInfo);
        intent.putExtra("giftUrl", url);
        intent.putExtra("giftMoney", giftMoney);
        intent.putExtra("giftid", giftId);
        intent.putExtra("giftCont", giftCont);
        intent.putExtra("startType", startType);
        context.startActivity(intent);
    }

    private void loadRecords(final boolean clear) {
        // A refresh or an empty list requests page 1, otherwise the next page; e.g. once pages 1
        // and 2 have loaded, load-more asks for page 3 with 20 rows.
        if (clear || recordsAdapter.getData().size() == 0) { //判断是否刷新
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Each request carries a fresh UUID, the current time in milliseconds and the clear flag.
        presenter.loadRecords(String.valueOf(detailsResponse.getUserId()), sendType, giftId, pageNum, 20,
                UUID.randomUUID().toString(), System.currentTimeMillis(), clear);
    }


    @Override
    protected void initData() {
        // Extras are read first because the calls below depend on them: updateViewState needs
        // detailsResponse and startType, and setupRecyclerView passes giftUrl to the adapter.
        if (getIntent() != null) {
            detailsResponse = (DetailsInfo) getIntent().getSerializableExtra("detailsResponse");
            giftId = getIntent().getStringExtra("giftid");
            giftUrl = getIntent().getStringExtra("giftUrl");
            giftMoney = getIntent().getDoubleExtra("giftMoney", 0);
            startType = getIntent().getIntExtra("startType", 0);
            giftCount = getIntent().getIntExtra("giftCont", 0);
        }
        initToolbar();
        updateViewState();
        setupSendButton();
        setupRecyclerView();
        // Must follow setupRecyclerView, because loadRecords reads the adapter's data size.
        loadRecords(true);
        binding.s.setOnClickListener(v -> finish());

        Glide.with(binding.r).load(detailsResponse.getHeadPic())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(binding.r);
        Glide.with(binding.t).load(giftUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(binding.t);
        ResourceUtils.setDrawableEndByLayout(binding.A, R.drawable.reward_icon);
        // The amount is truncated to a whole number, e.g. 12.9 shows as "12".
        binding.A.setText(String.valueOf((int) (giftMoney + 0)));
        // Locale.ENGLISH keeps the formatted count the same whatever the device locale.
        binding.B.setText(String.format(Locale.ENGLISH, getString(R.string.ui_gift_counts), String.valueOf(giftCount)));
        binding.D.setText(detailsResponse.getUserName());
    }

    @Override
    public void showLoadedState() {
        ToastUtils2.delay(1000);
        // Rows present show the content state; no rows show the error state.
        if (recordsAdapter.getItemCount() > 0) {
            binding.v.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.v.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void showEmptyState() {
        // While a refresh runs or rows exist, the content stays visible; otherwise the loading
        // state shows.
        if (binding.x.isRefreshing() || recordsAdapter.getItemCount() > 0) {
            binding.v.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.v.setViewState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    protected GiftRecordsPresenter createPresenter() {
        return new GiftRankPresenter();
    }


    @Override
    public void finishLoadMore() {
        if (recordsAdapter.getItemCount() > 0) {
            binding.v.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.v.setViewState(MultiStateView.STATE_EMPTY);
        }
    }

    @Override
    public void showMoreGifts(BaseResponse<ArrayList<UserProfile>> result) {
        // A null or empty page ends load-more instead of appending.
        ArrayList<UserProfile> giftsList = result.getData();
        if (giftsList != null && giftsList.size() > 0) {
            recordsAdapter.addData(giftsList);
        } else {
            // 没有更多数据
            recordsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void finishRefresh() {
        // Stops the refresh indicator and completes any pending load-more, then shows content or
        // the empty state by row count.
        binding.x.setRefreshing(false);
        if (recordsAdapter != null) {
            recordsAdapter.loadMoreComplete();
            if (recordsAdapter.getItemCount() > 0) {
                binding.v.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.v.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    @Override
    public void showGifts(BaseResponse<ArrayList<UserProfile>> result) {
        ArrayList<UserProfile> records = result.getData();
        // Replaces all rows with the first page and returns to the top.
        recordsAdapter.setNewData(records);
        binding.w.scrollToPosition(0);
    }

    @Override
    public Context getHostContext() {
        return this;
    }
}
