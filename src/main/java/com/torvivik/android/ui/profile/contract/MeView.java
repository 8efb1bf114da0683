package com.torvivik.android.ui.profile.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.LiveInfo;
import com.torvivik.android.ui.me.bean.UserInfo;

public interface MeView extends BaseView {

    void onUserInfoLoaded(BaseResponse<UserInfo> response);

    void onLiveInfoLoaded(BaseResponse<LiveInfo> response);

    /** Reloads what the tab shows beside the profile (the announcement dot). */
    void onRefresh();

    void onLoadFinished();

    void showLoadError();
}
