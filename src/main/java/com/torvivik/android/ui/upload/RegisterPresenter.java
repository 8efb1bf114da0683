/*
 * Drives the registration screen's two network calls: uploading a profile image and submitting the
 * registration form. Both calls share one disposable, so starting either call cancels whichever
 * call is still running. Each call is skipped with an error state when a view is attached and the
 * network is down. Each call runs on the io scheduler, delivers to the view on the main thread,
 * and disposes the shared subscription when it finishes. The upload wraps the file in a
 * ProgressRequestBody, so byte progress is logged while the file is sent.
 */
package com.torvivik.android.ui.upload;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.ui.register.bean.RegisterBean;
import com.torvivik.android.ui.register.bean.RegisterToken;
import com.torvivik.android.ui.signup.view.RegisterContract;
import com.torvivik.android.ui.signup.view.RegisterView;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterPresenter extends BasePresenter2<RegisterView> implements RegisterContract {

    /**
     * Shared by uploadImage and register. Whichever method is called last replaces the other
     * method's request and cancels it.
     */
    Disposable disposable;

    /**
     * Logs token, failure message and percentage. Within this presenter it is attached only to the
     * request body, which drives its onProgress; the upload response goes to the consumers in
     * uploadImage.
     */
    private ProgressObserver<RegisterToken> createProgressObserver() {
        return new ProgressObserver<RegisterToken>() {
            @Override
            public void onSuccess(RegisterToken registerToken) {
                LogUtils.log("RxProgressObserver",registerToken.getToken());
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.log("onFailure",t.getMessage());
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.logDebug("onProgress",progress);
            }


        };
    }


    @Override
    public void uploadImage(String path) {
        if (ObjectUtils.isNotNull(disposable)){
            RxUtils.disposeSafely(disposable);
        }

        // The check short-circuits, so with no view attached the network test is skipped and the
        // upload is attempted.
        if (ObjectUtils.isNotNull(view)  && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showError();
            return;
        }
        // A null or empty path sends nothing and leaves the view unchanged.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // The whole file becomes the part body. The decorator below reports how much of it has
            // been written.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            ProgressObserver<RegisterToken> observer = createProgressObserver();
            ProgressRequestBody<RegisterToken> requestBodyDecorator = new ProgressRequestBody<>(requestBody, observer);

            String encodeFileName = file.getName();
            try {
                // The name is URL-encoded as UTF-8, so a name like "my photo.jpg" is sent as
                // "my+photo.jpg". If encoding fails, the raw file name is kept.
                encodeFileName = URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", encodeFileName, requestBodyDecorator);
            // The stored login token is turned into a provider. Its app id and token go both to
            // the service lookup and into the upload call.
            AuthTokenProvider tokenProvider = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());
            disposable = ApiClient.getService(tokenProvider).uploadImg(tokenProvider.appId, tokenProvider.token, filePart)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseResponse<String>>() {
                        @Override
                        public void accept(BaseResponse<String> response) {
                            if (ObjectUtils.isNotNull(view)) {
                                if (ObjectUtils.isNotNull(response)) {
                                    view.onImageUploaded(response);
                                }else {
                                    view.showEmpty();
                                }
                                // hideLoading follows both branches, so loading ends whether the
                                // response was present or null.
                                view.hideLoading();
                            }
                            RxUtils.disposeSafely(disposable);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (ObjectUtils.isNotNull(view)) {
                                view.hideLoading();
                                view.showError();
                            }
                            RxUtils.disposeSafely(disposable);
                            LogUtils.log("onFailure",throwable.getMessage());
                        }
                    });

        }

    }

    @Override
    public void register(String loginCode, int loginType, String passWordCode, String afOrganic,
                         String gender, String countryCode, String signUpId, String headIndex,
                         String birthday, String recommend_code, String device_id) {
        if (ObjectUtils.isNotNull(disposable)){
            RxUtils.disposeSafely(disposable);
        }
        // As with the upload, the offline short-cut applies only when a view is attached.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showNetworkError();
            return;
        }
        // A random UUID and the current time are added after the form fields on every attempt.
        disposable = ApiClient.getSignedService().requestRegister(
                loginCode,
                loginType,
                passWordCode,
                afOrganic,
                gender,
                countryCode,
                signUpId,
                headIndex,
                birthday,
                recommend_code,
                device_id,
                UUID.randomUUID().toString(),
                System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<RegisterBean>>() {
                    @Override
                    public void accept(BaseResponse<RegisterBean> registerBeanBaseResponse) {
                        // The af_organic value is sent as an analytics event for every delivered
                        // response, before and regardless of the view check.
                        HashMap<String,String> map=new HashMap<>();
                        map.put("af_organic",afOrganic);
                        MobclickAgent.onEvent(SocialApplication.getAppContext(),"register_af_organic",map);
                        if (ObjectUtils.isNotNull(view)) {
                            if (ObjectUtils.isNotNull(registerBeanBaseResponse)) {
                                view.onRegisterSuccess(registerBeanBaseResponse);
                            }else {
                                // A null response is treated as empty rather than as a failure;
                                // onRegisterFailed is used only in the error path.
                                view.showRegisterEmpty();
                            }

                            view.hideLoading();
                        }
                        RxUtils.disposeSafely(disposable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (ObjectUtils.isNotNull(view)) {
                            view.hideLoading();
                            view.onRegisterFailed();
                        }
                        RxUtils.disposeSafely(disposable);
                    }
                });
    }
}
