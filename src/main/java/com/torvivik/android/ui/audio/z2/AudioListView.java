/*
 * View callbacks for a room list screen: loading and refresh state changes, plus two methods that
 * each receive the room list response to display.
 */
package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.RoomListResponse;

public interface AudioListView extends BaseView {

    void finishRefresh();

    void showPlaylist(BaseResponse<RoomListResponse> response);

    void showContentOrError();

    void hideLoading();

    void showResult(BaseResponse<RoomListResponse> response);

    void showLoading();

}
