/*
 * View callbacks for a room screen, receiving results for room info, the seat list, seat
 * operations, online users, gifts, gift ids and renewals, each wrapped in a response object except
 * the plain list of gift ids.
 */
package com.torvivik.android.ui.audio.z2;

import com.cloud.im.http.model.IMLiveGiftList;
import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.RankResponse;
import com.torvivik.android.model.response.RoomInfoResponse;
import com.torvivik.android.model.response.SeatListResponse;
import com.torvivik.android.model.response.UserInfoResponse;

import java.util.List;

public interface AudioRoomInfoView extends BaseView {

    /**
     * Default no-op, so an implementer overrides only the hooks it needs; onLoadStart and
     * onLoadEnd work the same way.
     */
    default void onRefresh() {
    }

    void showGiftIds(List<Integer> giftIds);

    void showOnlineUsers(BaseResponse<UserInfoResponse> response);

    void showSendGiftResult(BaseResponse<String> response);

    void showSeatOperationResult(BaseResponse<RankResponse> response);

    void showGiftList(BaseResponse<IMLiveGiftList> response);

    void showRenewResult(BaseResponse<Long> response);

    void onRequestFailed(boolean showToast);

    void showRoomInfo(BaseResponse<RoomInfoResponse> response);

    void showSeatList(BaseResponse<SeatListResponse> response);

    default void onLoadStart() {
    }

    default void onLoadEnd() {
    }

}
