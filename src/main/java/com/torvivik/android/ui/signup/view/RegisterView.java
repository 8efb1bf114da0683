/*
 * Callbacks that the registration presenter drives: the results of the image upload and the
 * register request, plus the empty, error and network-failure states.
 */
package com.torvivik.android.ui.signup.view;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.register.bean.RegisterBean;

public interface RegisterView extends BaseView {
    void showEmpty();

    void showError();

    void hideLoading();

    void onImageUploaded(BaseResponse<String> response);

    void onRegisterSuccess(BaseResponse<RegisterBean> response);

    void showNetworkError();

    void showRegisterEmpty();

    void onRegisterFailed();
}
