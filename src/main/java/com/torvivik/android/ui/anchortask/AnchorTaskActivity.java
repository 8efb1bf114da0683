/*
 * Screen that lists tasks in two sections and lets the user act on them, while a presenter does
 * the network work. initViews builds the list and then asks the presenter to load. The presenter
 * calls back onLoadStarted, onTaskListLoaded or onLoadFailed, and onRequestFinished after every
 * request, and these callbacks switch the MultiStateView between loading, content, empty and
 * error. Tapping a row's status view either opens the task's link or, for a claimable task, shows
 * a loading dialog and requests the reward. A successful reward triggers a fresh load, and
 * onRequestFinished hides the dialog.
 */
package com.torvivik.android.ui.anchortask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.binding.AnchorTaskBinding;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.base.recyclerview.view.MultiStateView;
import com.torvivik.android.model.response.AnchorTask;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.TaskListResponse;
import com.torvivik.android.util.ResourceUtils;
import com.torvivik.android.util.ToastUtils2;
import com.torvivik.android.widget.CustomLinearLayoutManager;
import com.torvivik.android.widget.DeepLinkRouter;
import com.torvivik.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AnchorTaskActivity extends MvpFragment<AnchorTaskBinding, AnchorTaskPresenter, AnchorTaskView2>
        implements AnchorTaskView2 {

    /**
     * Created in initTaskList; the presenter callbacks read it, so it must exist before the first
     * load.
     */
    private AnchorTaskAdapter taskAdapter;
    /**
     * Created on the first reward claim and reused after that.
     */
    private LoadingDialog loadingDialog;

    private void initTaskList() {

        taskAdapter = new AnchorTaskAdapter(new ArrayList<>());
        taskAdapter.bindToRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new CustomLinearLayoutManager(SocialApplication.getContext(),
                CustomLinearLayoutManager.VERTICAL, false));
        // Fires for child views that row holders register, which is the status text.
        taskAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            List list = adapter.getData();
            // Nothing to act on when the list is empty.
            if (list.size() == 0) {
                return;
            }
            Object item = list.get(position);
            if (item instanceof AnchorTask) {
                AnchorTask task = (AnchorTask) item;
                switch (task.getStatus()) {
                    // Status 1 opens the task's link through the deep-link router; an empty or
                    // null link does nothing.
                    case 1:

                        String link = task.getLink();
                        if (!TextUtils.isEmpty(link)) {
                            DeepLinkRouter.openLink(SocialApplication.getContext(), link);
                        }
                        break;
                    // Status 2 shows the dialog before requesting the reward so it is visible
                    // while the call runs; onRequestFinished hides it, and onRewardResult reloads
                    // the list on success.
                    case 2:
                        showTaskDialog();
                        presenter.rewardTask(task.getId());

                        break;
                    // Other statuses, such as 3, which the row shows as done, ignore the tap.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Creates the dialog through LoadingDialog.show on first use; on later calls it returns early
     * while the dialog is still showing, and otherwise calls updateViewSelf on the existing
     * instance.
     */
    private void showTaskDialog() {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getSupportFragmentManager());
        }
        if (loadingDialog.isDialogShowing()) {
            return;
        }
        loadingDialog.updateViewSelf();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, as Android
     * requires when starting an activity from such a context.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, AnchorTaskActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Builds the same intent as createIntent and starts it at once.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AnchorTaskActivity.class);

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onStopView() {
        super.onStopView();
    }

    @Override
    protected void initViews() {
        setToolbarEnabled(true);
        binding.backButton.setOnClickListener(view -> finish());
        // The adapter must exist before loadTasks, because onLoadStarted and the other callbacks
        // read taskAdapter.
        initTaskList();

        // Pull-to-refresh reruns the same load; onRequestFinished stops the spinner.
        binding.refreshLayout.setOnRefreshListener(() -> presenter.loadTasks());
        binding.rulesButton.setOnClickListener(view -> AnchorTaskRulesActivity.start(this));
        presenter.loadTasks();
    }

    @Override
    public void onLoadFailed() {
        ToastUtils2.delay(1000);
        // Rows already shown stay visible on failure; the error state appears only when the list
        // is empty.
        if (taskAdapter.getItemCount() > 0) {

            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_ERROR);
        }
    }

    @Override
    public void onLoadStarted() {
        // The full-screen loading state is used only for a first load with no rows and no
        // pull-to-refresh running; a refresh over 5 existing rows, for example, keeps showing
        // them.
        if (!binding.refreshLayout.isRefreshing() && taskAdapter.getItemCount() <= 0) {
            binding.stateView.setViewState(MultiStateView.STATE_LOADING);
        } else {
            binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
        }
    }

    @Override
    public void onTaskListLoaded(BaseResponse<TaskListResponse> response) {

        TaskListResponse taskList = response.getData();

        // With null data, the list and the coin text keep their previous values.
        if (taskList != null) {

            ArrayList<AnchorTask> everydayTasks = taskList.getEverydayTask();
            ArrayList<AnchorTask> basicTasks = taskList.getBasicTask();

            // Basic tasks come before everyday tasks: 2 basic and 3 everyday give 7 rows (header,
            // 2 tasks, header, 3 tasks), and an empty group adds no header.
            ArrayList<AnchorTask> allTasks = new ArrayList<>();

            // each non-empty group is preceded by a header row (adapter type 1)
            if (basicTasks != null && basicTasks.size() > 0) {
                AnchorTask headerBasic = new AnchorTask();
                headerBasic.setAdapterType(1);
                headerBasic.setBgColor("#ffffff");
                headerBasic.setAdapterTitle(ResourceUtils.getString2(R.string.anchor_task_header_basic));
                allTasks.add(headerBasic);
                allTasks.addAll(basicTasks);
            }
            if (everydayTasks != null && everydayTasks.size() > 0) {
                AnchorTask headerEveryDay = new AnchorTask();
                headerEveryDay.setAdapterType(1);
                headerEveryDay.setBgColor("#F3F3F3");
                headerEveryDay.setAdapterTitle(ResourceUtils.getString2(R.string.anchor_task_header_everyday));
                allTasks.add(headerEveryDay);

                allTasks.addAll(everydayTasks);

            }

            // Replaces the whole data set, header rows included.
            taskAdapter.setNewData(allTasks);
            binding.coinText.setText(String.valueOf(taskList.getCoin()));
        }

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onRewardResult(BaseResponse<String> response) {
        // Only status 200 reloads; a null response or any other status leaves the list as it is,
        // and the presenter still calls onRequestFinished afterwards.
        if (response != null) {
            if (response.getStatus() == 200) {
                // 重新加载数据, 列表更新
                presenter.loadTasks();
            }
        }
    }

    @Override
    protected AnchorTaskPresenter createPresenter() {
        return new AnchorTaskPresenterImpl();
    }

    @Override
    public void onRequestFinished() {
        // Runs after every request, success or failure, and shows the empty state when there are
        // no rows. A loadTasks failure calls onLoadFailed after this, so the error state replaces
        // the empty one, while a rewardTask failure calls onLoadFailed first, so the state set
        // here is the one that stays.
        binding.refreshLayout.setRefreshing(false);
        if (taskAdapter != null) {
            taskAdapter.loadMoreComplete();
            if (taskAdapter.getItemCount() > 0) {
                binding.stateView.setViewState(MultiStateView.STATE_CONTENT);
            } else {
                binding.stateView.setViewState(MultiStateView.STATE_EMPTY);
            }
        }
        // Hides the dialog opened by showTaskDialog, if there is one.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_task;
    }
}
