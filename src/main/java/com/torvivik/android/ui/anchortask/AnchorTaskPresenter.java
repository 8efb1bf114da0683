/*
 * Contract for loading the task list and claiming a task's reward by id.
 */
package com.torvivik.android.ui.anchortask;

import com.torvivik.android.base.BasePresenter;

public interface AnchorTaskPresenter extends BasePresenter<AnchorTaskView2> {

    void rewardTask(int taskId);

    void loadTasks();
}
