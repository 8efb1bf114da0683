/*
 * Callbacks the presenter invokes: load start, the task list or reward result, failure, and
 * onRequestFinished after each request, success or failure.
 */
package com.torvivik.android.ui.anchortask;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.TaskListResponse;

public interface AnchorTaskView2 extends BaseView {

    void onRequestFinished();

    void onLoadFailed();

    void onLoadStarted();

    void onTaskListLoaded(BaseResponse<TaskListResponse> response);

    void onRewardResult(BaseResponse<String> response);
}
