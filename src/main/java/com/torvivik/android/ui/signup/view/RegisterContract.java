package com.torvivik.android.ui.signup.view;

import com.torvivik.android.base.BasePresenter;

/**
 * Presenter side of the photo sign-up: uploads one image and registers the account; the results
 * come back through RegisterView.
 */
public interface RegisterContract extends BasePresenter<RegisterView> {
    void uploadImage(String path);

    void register(String loginCode, int loginType, String passWordCode, String afOrganic,
                  String gender, String countryCode, String signUpId, String headIndex,
                  String birthday, String recommend_code, String device_id);
}
