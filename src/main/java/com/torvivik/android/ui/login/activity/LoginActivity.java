/*
 * A sign-in screen, built on MvpFragment, with four buttons. Phone login sends number and country
 * code to the presenter and waits for onLoginSuccess; quick registration and Facebook skip the
 * server call and go straight to the sign-up steps through startSignUp, which fills the shared
 * RegisterInfo; the Google button only shows a toast. Returning phone users reach Home, and
 * onLoginSuccess finishes the screen.
 */
package com.torvivik.android.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.torvivik.android.R;
import com.torvivik.android.base.MvpFragment;
import com.torvivik.android.binding.LoginActivityBinding;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.login.contract.LoginPresenter;
import com.torvivik.android.ui.login.contract.LoginView;
import com.torvivik.android.ui.login.presenter.LoginPresenterImpl;
import com.torvivik.android.ui.register.activity.RegisterFirstNameActivity;
import com.torvivik.android.ui.register.bean.RegisterBean;
import com.torvivik.android.ui.register.bean.RegisterInfo;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.ToastUtils2;

import java.util.Arrays;

/**
 * Sign-in screen: phone number with country code (requestLogin), quick registration, Facebook and
 * Google. A returning phone user goes to Home; a new account goes through the sign-up steps, which
 * register it at the end.
 */
public class LoginActivity extends MvpFragment<LoginActivityBinding, LoginPresenter, LoginView> implements LoginView {
    /**
     * Values stored in RegisterInfo.loginType to record how the account was made.
     */
    static final int LOGIN_TYPE_PHONE = 1;
    static final int LOGIN_TYPE_FACEBOOK = 2;
    static final int LOGIN_TYPE_QUICK = 3;

    /**
     * Created on each Facebook tap; null until then, which keeps onActivityResult from forwarding
     * results.
     */
    private CallbackManager facebookCallbacks;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Google Sign-In is not part of this build, so no Google session is ever opened and there is
     * nothing to sign out of.
     */
    public static void signOutGoogle(String clientId) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenterImpl();
    }

    @Override
    protected void initView() {
        binding.btnPhoneLogin.setOnClickListener(v -> loginWithPhone());
        binding.btnQuickRegister.setOnClickListener(v -> startSignUp(deviceAccount(), LOGIN_TYPE_QUICK));
        binding.btnFacebookLogin.setOnClickListener(v -> loginWithFacebook());
        binding.btnGoogleLogin.setOnClickListener(v -> ToastUtils2.show(false, getString(R.string.login_service_unavailable), R.drawable.toast_icon_warning));
    }

    private void loginWithPhone() {
        String phone = binding.etPhone.getText().toString().trim();
        String countryCode = binding.etCountryCode.getText().toString().trim().replace("+", "");
        // isDigitsOnly is true for an empty string, so the separate isEmpty check is what rejects
        // a blank code; "+86" becomes "86" and passes.
        if (TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(countryCode) || TextUtils.isEmpty(countryCode)) {
            ToastUtils2.show(false, getString(R.string.login_phone_empty), R.drawable.toast_icon_warning);
            return;
        }
        // Kept before the request so that onLoginSuccess can hand the same number to the sign-up
        // steps for a new user.
        RegisterInfo.getInstance().account = phone;
        RegisterInfo.getInstance().loginType = LOGIN_TYPE_PHONE;
        presenter.login(phone, Integer.parseInt(countryCode));
    }

    private void loginWithFacebook() {
        facebookCallbacks = CallbackManager.Factory.create();
        // The callback is registered on the shared LoginManager before the login starts, and gets
        // the result once onActivityResult forwards it.
        LoginManager.getInstance().registerCallback(facebookCallbacks, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The Facebook user id becomes the account; cancelling does nothing.
                startSignUp(result.getAccessToken().getUserId(), LOGIN_TYPE_FACEBOOK);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                ToastUtils2.show(false, getString(R.string.login_failed), R.drawable.toast_icon_failed);
            }
        });
        // Asks Facebook for the public profile and email permissions.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    private String deviceAccount() {
        String deviceId = ScreenUtils.getDeviceId(getApplicationContext());
        // Quick registration uses the device id as its account; an empty id falls back to the
        // fixed text "GOOGLE".
        return TextUtils.isEmpty(deviceId) ? "GOOGLE" : deviceId;
    }

    /**
     * Fills what the sign-up steps send with the register request and opens the name step.
     */
    private void startSignUp(String account, int loginType) {
        RegisterInfo registerInfo = RegisterInfo.getInstance();
        registerInfo.account = account;
        registerInfo.loginType = loginType;
        // deviceId is filled the same way for every login type, phone and Facebook included.
        registerInfo.deviceId = deviceAccount();
        // the optional email step is skipped when an email is held: none from an earlier sign-up
        registerInfo.email = null;
        RegisterFirstNameActivity.start(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookCallbacks != null) {
            facebookCallbacks.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoginSuccess(BaseResponse<RegisterBean> result) {
        // Anything but status 200 with data counts as a failure and only shows the failure toast.
        if (result.getStatus() != 200 || result.getData() == null) {
            showError();
            return;
        }
        RegisterBean bean = result.getData();
        // Token and user are stored before the branch, so a new user already has them during
        // sign-up.
        DevicePrefs.getInstance().setToken(bean.getToken());
        DevicePrefs.getInstance().setUserInfo(bean.getUser());
        if (bean.isNewUser()) {
            startSignUp(RegisterInfo.getInstance().account, LOGIN_TYPE_PHONE);
        } else {
            HomeActivity.startHome(this);
        }
        // Finishing after either branch keeps the back button from returning here.
        finish();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
        // No separate empty state: it shows the same failure toast as showError.
        showError();
    }

    @Override
    public void showError() {
        ToastUtils2.show(false, getString(R.string.login_failed), R.drawable.toast_icon_failed);
    }
}
