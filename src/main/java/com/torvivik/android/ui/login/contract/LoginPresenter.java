/*
 * Declares a presenter that logs in by phone number and country code.
 */
package com.torvivik.android.ui.login.contract;

import com.torvivik.android.base.BasePresenter;

public interface LoginPresenter extends BasePresenter<LoginView> {
    void login(String phone, int countryCode);
}
