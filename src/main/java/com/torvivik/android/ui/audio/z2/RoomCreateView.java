/*
 * View callbacks for creating or updating a room: the topic list result, the create and update
 * results, and switching among content, empty and error states.
 */
package com.torvivik.android.ui.audio.z2;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.PayResult;
import com.torvivik.android.model.response.RoomTopicResponse;

import java.util.ArrayList;

public interface RoomCreateView extends BaseView {

    void showUpdateRoomResult(BaseResponse<Long> response);

    void showTopics(BaseResponse<ArrayList<RoomTopicResponse>> response);

    void showContent();

    void showEmpty();

    void showError();

    void hideError();

    void showCreateRoomResult(BaseResponse<PayResult> response);
}
