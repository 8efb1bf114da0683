package com.torvivik.android.live;

/**
 * The host's live status. No server call answers the live status (nor LiveInfo), so a refresh has
 * nothing to fetch and reports nothing, as MePresenter.loadLiveInfo does.
 */
public class LiveService {

    private static final LiveService INSTANCE = new LiveService();

    public static LiveService getInstance() {
        return INSTANCE;
    }

    public void refreshStatus() {
    }
}
