/*
 * Callbacks an account request drives on its view: loading shown or hidden, request started, the
 * account response, or an error.
 */
package com.torvivik.android.live.api;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.model.response.BaseResponse;

public interface AccountView extends BaseView {
  void showLoading();

  void showError();

  void hideLoading();

  void showAccount(BaseResponse<AccountResponse> response);

  void onRequestStarted();
}
