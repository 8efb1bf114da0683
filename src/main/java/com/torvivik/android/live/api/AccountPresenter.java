/*
 * Contract for a presenter that requests one account by its id, type and version.
 */
package com.torvivik.android.live.api;

import com.torvivik.android.base.BasePresenter;

public interface AccountPresenter extends BasePresenter<AccountView> {
  void requestAccount(long accountId, int type, String version);
}
