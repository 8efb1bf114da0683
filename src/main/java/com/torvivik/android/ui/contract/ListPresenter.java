package com.torvivik.android.ui.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter for a list screen; results go back through ListView2.
 */
public interface ListPresenter extends BasePresenter<ListView2> {
    void getData();
}
