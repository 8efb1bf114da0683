/*
 * Presenter contract for a live session: load its account, fetch the anchor recording config, and
 * exit the live.
 */
package com.torvivik.android.live.api;

import com.torvivik.android.base.BasePresenter;

public interface LivePresenter extends BasePresenter<LiveView> {
  void requestAccount(long liveId, String version);
  void exitLive(long liveId);

  void requestAnchorConfig();
}
