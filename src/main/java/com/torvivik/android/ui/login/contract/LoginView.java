/*
 * Callbacks the login presenter drives: end of loading, empty or failed results, and a successful
 * response carrying a RegisterBean.
 */
package com.torvivik.android.ui.login.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.register.bean.RegisterBean;

public interface LoginView extends BaseView {

    void hideLoading();

    void showEmpty();

    void showError();

    void onLoginSuccess(BaseResponse<RegisterBean> result);
}
