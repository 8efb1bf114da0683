package com.torvivik.android.live;

/**
 * The host's live status. Home refreshes it after the Me tab's user info has loaded, and the Me tab
 * loads the live info itself just before (MePresenter.loadLiveInfo), so a refresh has nothing more
 * to fetch.
 */
public class LiveService {

    private static final LiveService INSTANCE = new LiveService();

    public static LiveService getInstance() {
        return INSTANCE;
    }

    public void refreshStatus() {
    }
}
