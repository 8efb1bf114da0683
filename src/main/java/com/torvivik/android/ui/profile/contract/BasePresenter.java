package com.torvivik.android.ui.profile.contract;

/**
 * Presenter of the Me tab: loads the signed-in user's profile and live state for MeView.
 */
public interface BasePresenter extends com.torvivik.android.base.BasePresenter<MeView> {

    void loadUserInfo();

    void loadLiveInfo();
}
