/*
 * Shows the task reward list as the view side of an MVP pair with TaskListPresenter. initView
 * opens a loading dialog before the first getData call. onDataLoaded closes that dialog and the
 * pull-to-refresh spinner, then picks content or empty state from the adapter count. Tapping an
 * item child calls updateViewSelf on the dialog and asks the presenter to claim that reward.
 * showSignInResult then reloads the list and shows a coin toast with the award.
 */
package com.torvivik.android.ui.signin.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.RxMvpFragment;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.binding.FragmentSignInBinding;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.RewardListResult;
import com.torvivik.android.model.response.SignInResult;
import com.torvivik.android.ui.signin.DailyCheckEvent;
import com.torvivik.android.ui.signin.SignInTaskAdapter;
import com.torvivik.android.ui.signin.contract.SignInPresenter;
import com.torvivik.android.ui.signin.contract.SignInView;
import com.torvivik.android.ui.signin.task.TaskListPresenter;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文件名： SignInRewardFragment
 * 描述： 领取奖励
 */
public class SignInRewardFragment extends RxMvpFragment<FragmentSignInBinding, SignInPresenter, SignInView>
    implements SignInView {

    private SignInTaskAdapter rewardAdapter;
    /**
     * Created in initView; onDataLoaded dismisses it, and each claim calls updateViewSelf on it
     * first.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in;
    }

    private void refreshSwitchState() {
        if (NetworkUtils.isNetworkAvailable(SocialApplication.getAppContext())) {
            binding.switchRemind.setChecked(true);
        } else {
            binding.switchRemind.setChecked(false);
        }
    }

    /**
     * Must run after loadingDialog is assigned, because it ends with getData, whose onDataLoaded
     * callback dismisses the dialog.
     */
    private void setupRewardList() {
        rewardAdapter = new SignInTaskAdapter();
        rewardAdapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(SocialApplication.getInstance()));
        rewardAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, pos) -> {
            List<RewardListResult.RewardItem> taskList = adapter.getData();
            // Skips the claim when the adapter holds no items.
            if (taskList.size() > 0) {
                RewardListResult.RewardItem itemData = taskList.get(pos);
                if (itemData != null) {
                    loadingDialog.updateViewSelf();
                    // Claims by the item's own id, not by its position in the list.
                    presenter.claimReward(itemData.getId());
                }
            }
        });
        presenter.getData();
    }

    @Override
    protected void initView(View view) {
        loadingDialog = LoadingDialog.show(getChildFragmentManager());
        binding.switchRemind.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (NetworkUtils.isNetworkAvailable(SocialApplication.getAppContext())) {
                EventBus.getDefault().post(new DailyCheckEvent(isChecked));
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("action", isChecked?"open":"close");
            MobclickAgent.onEvent(getSafeContext(), "remind_me_click", map);
        });
        binding.switchRemind.setOnClickListener(v -> {
            if (!NetworkUtils.isNetworkAvailable(SocialApplication.getAppContext())) {
                binding.switchRemind.setChecked(false);
                EventBus.getDefault().post("UPDATE_DAILY_CHECK_NOTIFICATION_ENABLED");
            }
        });
        // Pull-to-refresh reloads through the presenter, and onDataLoaded stops the spinner.
        binding.refreshLayout.setOnRefreshListener(() -> {
            presenter.getData();
        });
        setupRewardList();
    }

    /**
     * 设置奖励
     */
    @Override
    public void showRewards(BaseResponse<RewardListResult> rewardList) {
        // Each level of the response is null-checked. A null reward list leaves the current rows
        // in place, while the total label still updates.
        if (rewardList != null) {
            RewardListResult result = rewardList.getData();
            if (result != null) {
                binding.tvSignInTotal.setText(ResourceUtils.getFormattedString(R.string.check_in_total, String.valueOf(result.getTotal())));
                ArrayList<RewardListResult.RewardItem> rewards = result.getRewards();
                if (rewards != null) {
                    rewardAdapter.setNewData(rewards);
                }
            }
        }
    }

    /**
     * 设置空白界面
     */
    @Override
    public void showEmptyOrLoading() {
        // Uses the loading state only for a first load, when no refresh is running and the list is
        // empty; otherwise it keeps the content visible.
        if (!binding.refreshLayout.isRefreshing() && rewardAdapter.getItemCount() <= 0) {
            binding.loadingLayout.setViewState(MultiStateView.STATE_LOADING);
        } else {
            binding.loadingLayout.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    /**
     * 显示内容界面
     */
    @Override
    public void showContentState() {
        // An empty list is shown here as the error state, whereas onDataLoaded shows the empty
        // state.
        if (rewardAdapter.getItemCount() > 0) {
            binding.loadingLayout.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.loadingLayout.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    /**
     * 获取数据后调用，隐藏LoadingDialog
     */
    @Override
    public void onDataLoaded() {
        // dismissAllowingStateLoss lets the dialog close even after the fragment's state has been
        // saved.
        loadingDialog.dismissAllowingStateLoss();
        binding.refreshLayout.setRefreshing(false);
        if (rewardAdapter != null) {
            rewardAdapter.loadMoreComplete();
            int dataSize = rewardAdapter.getItemCount();
            // At least one row shows content; zero rows shows the empty state.
            if (dataSize > 0) {
                binding.loadingLayout.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.loadingLayout.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
    }

    @Subscribe
    public void onDailyEvent(DailyCheckEvent event) {
        if (event != null) {
            binding.switchRemind.setChecked(event.getEnabled());
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(String message) {
        if (message.equals("UPDATE_DAILY_SIGN_IN")) {
            refreshSwitchState();
        }
    }

    /**
     * 弹出领取成功金币
     */
    @Override
    public void showSignInResult(BaseResponse<SignInResult> rewardResult) {
        // 刷新数据
        presenter.getData();
        // Fills the coins message with the award amount from the claim response.
        ToastUtils2.showToast(false, ResourceUtils.getFormattedString(R.string.check_in_coins_format, String.valueOf(rewardResult.getData().getAward())),  R.drawable.bg_coin_toast);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public Context getHostContext() {
        // Returns the hosting activity field as the context the presenter side asks for.
        return activity;
    }

    @Override
    protected SignInPresenter createPresenter() {
        // TaskListPresenter is the SignInPresenter implementation this screen calls through
        // presenter.
        return new TaskListPresenter();
    }


}
