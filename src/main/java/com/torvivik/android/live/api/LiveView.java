/*
 * Callbacks a live-session presenter drives: loading state, request start, the account response,
 * an error, the anchor recording config, and notice that the live exit has finished.
 */
package com.torvivik.android.live.api;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.RecordingInfo;

public interface LiveView extends BaseView {
  void showLoading();

  void showError();

  void hideLoading();

  void showAccount(BaseResponse<AccountResponse> response);

  void onRequestStarted();

  void showAnchorConfig(BaseResponse<RecordingInfo> response);

  void onExitLive();
}
