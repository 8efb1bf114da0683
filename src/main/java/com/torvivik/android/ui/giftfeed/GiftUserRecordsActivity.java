/*
 * Shows a paged list of the users behind one gift record, with a button and row actions that open
 * the gift panel. initData reads the intent extras, derives the direction and a record status,
 * configures the adapter with them and then requests page one from GiftRankPresenter. Results
 * return through the GiftRecordsView callbacks, which replace or append rows and switch the
 * multi-state view between content, empty, loading and error. The gift scene opened by each action
 * depends on startType.
 */
package com.torvivik.android.ui.giftfeed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cloud.im.model.message.GiftScene;
import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.GiftUserRecordsBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.DetailsInfo;
import com.torvivik.android.model.response.UserProfile;
import com.torvivik.android.ui.giftfeed.adapter.GiftStatusAdapter;
import com.torvivik.android.ui.giftfeed.contract.GiftRecordsPresenter;
import com.torvivik.android.ui.giftfeed.contract.GiftRecordsView;
import com.torvivik.android.ui.giftfeed.presenter.GiftRankPresenter;
import com.torvivik.android.ui.message.ImMessageFactory;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.EmptyStateProvider;
import com.torvivik.android.zego.ui.gift.GiftPanelDialog;

import java.util.ArrayList;
import java.util.UUID;

public class GiftUserRecordsActivity extends MvpFragment<GiftUserRecordsBinding,GiftRecordsPresenter,GiftRecordsView>
        implements GiftRecordsView{
    private DetailsInfo detailsResponse;
    private String giftId;
    private String giftUrl;
    private int startType;
    private GiftStatusAdapter recordsAdapter;

    private int pageNum=1;
    private  String sendType;
    /**
     * 0 when the action button is shown, 1 otherwise; passed to the adapter along with giftUrl and
     * startType.
     */
    private int recordStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_record_user;
    }

    private void setupRecyclerView() {
        recordsAdapter = new GiftStatusAdapter();
        recordsAdapter.setEnableLoadMore(false);
        CustomLinearLayoutManager regularLayoutManager = new CustomLinearLayoutManager(this);

        recordsAdapter.setLoadMoreView(new EmptyStateProvider());
        recordsAdapter.bindToRecyclerView(binding.t);
        binding.t.setLayoutManager(regularLayoutManager);
        binding.t.setAdapter(recordsAdapter);
        // Needs giftUrl, startType and recordStatus already set by initData, because the adapter
        // is configured with them here.
        recordsAdapter.setConfig(giftUrl,startType,recordStatus);
        ((SimpleItemAnimator) binding.t.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.t.getItemAnimator().setChangeDuration(0L);
        recordsAdapter.setOnLoadMoreListener(() -> loadRecords(false), binding.t);
        binding.u.setOnRefreshListener(() -> loadRecords(true));
        // Tapping a row child opens the gift panel for that row's user: the NORMAL scene when
        // startType is 1, ANCHOR_GIVE_BACK otherwise.
        recordsAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            UserProfile bean= (UserProfile) adapter.getData().get(position);
            if(startType==1){
                GiftPanelDialog.newInstance(getSupportFragmentManager(),
                        ImMessageFactory.fromUserProfile(bean), false, GiftScene.NORMAL.value())
                        .showPanel();
            }else{
                GiftPanelDialog.newInstance(getSupportFragmentManager(),
                        ImMessageFactory.fromUserProfile(bean), false, GiftScene.ANCHOR_GIVE_BACK.value())
                        .showPanel();
            }

        });
        binding.t.addOnScrollListener(new RecyclerView.OnScrollListener() {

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

    /**
     * Takes the same extras as the records screen except the count; the keys must match the ones
     * initData reads.
     */
    public static void start(Context context, DetailsInfo detailsInfo,String giftId,int startType,String url,double giftMoney){
        Intent intent=new Intent(context,GiftUserRecordsActivity.class);
        intent.putExtra("detailsResponse",detailsInfo);
        intent.putExtra("giftUrl",url);
        intent.putExtra("giftMoney",giftMoney);
        intent.putExtra("giftid",giftId);
        intent.putExtra("startType",startType);
        context.startActivity(intent);
    }

    private  void loadRecords(final boolean clear){

        // A refresh or an empty list requests page 1, otherwise the next page of 20; e.g. a second
        // load-more after page 1 asks for page 3.
        if (clear || recordsAdapter.getData().size() == 0) { //判断是否刷新
            pageNum = 1;
        } else {
            pageNum++;
        }
        // Logs the user id, direction and gift id sent with each request.
        LogUtils.logDebug("recordsRank ", String.valueOf(detailsResponse.getUserId())+"======="+sendType+"======="+giftId);

        presenter.loadRecords(String.valueOf(detailsResponse.getUserId()),sendType,
                giftId , pageNum, 20,
                UUID.randomUUID().toString(), System.currentTimeMillis(),clear);
    }


    @Override
    protected void initData() {
        if (getIntent() != null) {
            detailsResponse = (DetailsInfo) getIntent().getSerializableExtra("detailsResponse");
            giftId=getIntent().getStringExtra("giftid");
            giftUrl=getIntent().getStringExtra("giftUrl");
            getIntent().getDoubleExtra("giftMoney",0);
            startType=getIntent().getIntExtra("startType",0);
        }
       // startType 0 selects received records; any other value selects sent records.
       if(startType==0){
           sendType="RECEIVE";
       }else{
           sendType="SEND";
       }
       // Only status 1 with stored role 5 shows the button, labelled by startType, and sets
       // recordStatus to 0; every other case hides it and sets recordStatus to 1.
       if(detailsResponse.getStatus()==1&& DevicePrefs.getInstance().getUserInfo().getRole()==5){
           recordStatus=0;
           if(startType==1){
               binding.v.setText(getString(R.string.ui_gift_buy));
           }else{
               binding.v.setText(getString(R.string.ui_gift_anchor_give));
           }

            binding.v.setVisibility(View.VISIBLE);
       }else{
           recordStatus=1;
           binding.v.setVisibility(View.GONE);
       }

        initToolbar();
        // Follows the status logic because the adapter needs recordStatus, and loadRecords needs
        // the adapter.
        setupRecyclerView();
        loadRecords(true);
        binding.r.setOnClickListener(v->finish());
        binding.v.setOnClickListener(v->{
            // startType 1 opens the panel in the REQUEST scene with the flag true; otherwise it
            // opens the ANCHOR_SEND_GIFT scene with false; both are built from detailsResponse.
            if (startType == 1) {
                GiftPanelDialog.newInstance(getSupportFragmentManager(), 
                        ImMessageFactory.fromOrderRecord(detailsResponse), true, GiftScene.REQUEST.value())
                        .showPanel();
            } else {
                GiftPanelDialog.newInstance(getSupportFragmentManager(),
                        ImMessageFactory.fromOrderRecord(detailsResponse), false, GiftScene.ANCHOR_SEND_GIFT.value())
                        .showPanel();
            }
        });

    }

    @Override
    public void showLoadedState() {
        ToastUtils2.delay(1000);
        // Rows present show the content state; no rows show the error state.
        if (recordsAdapter.getItemCount() > 0) {
            binding.s.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.s.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void showEmptyState() {
        // While a refresh runs or rows exist, the content stays visible; otherwise the loading
        // state shows.
        if (binding.u.isRefreshing() || recordsAdapter.getItemCount() > 0) {
            binding.s.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.s.setViewState(MultiStateView.STATE_LOADING);
        }
    }

    @Override
    protected GiftRecordsPresenter createPresenter() {
        return new GiftRankPresenter();
    }


    @Override
    public void finishLoadMore() {
        if (recordsAdapter.getItemCount() > 0) {
            binding.s.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.s.setViewState(MultiStateView.STATE_EMPTY);
        }
    }

    @Override
    public void finishRefresh() {
        // Stops the refresh indicator and completes any pending load-more, then shows content or
        // the empty state by row count.
        binding.u.setRefreshing(false);
        if (recordsAdapter != null) {
            recordsAdapter.loadMoreComplete();
            if (recordsAdapter.getItemCount() > 0) {
                binding.s.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.s.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    @Override
    public void showMoreGifts(BaseResponse<ArrayList<UserProfile>> result) {
        ArrayList<UserProfile> giftsList = result.getData();
        // A null or empty page ends load-more instead of appending.
        if (giftsList != null && giftsList.size() > 0) {
            recordsAdapter.addData(giftsList);
        } else {
            // 没有更多数据
            recordsAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showGifts(BaseResponse<ArrayList<UserProfile>> result) {
        ArrayList<UserProfile> records = result.getData();
        // Replaces all rows with the first page and returns to the top.
        recordsAdapter.setNewData(records);
        binding.t.scrollToPosition(0);
    }

    @Override
    public Context getHostContext() {
        return this;
    }
    
    
}
