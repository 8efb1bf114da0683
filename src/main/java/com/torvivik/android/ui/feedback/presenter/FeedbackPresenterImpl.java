/*
 * Sends feedback and uploads an image as RxJava requests that run on the io scheduler and report
 * to the attached FeedbackView on the main thread. Both operations share one disposable. Starting
 * either first disposes whatever request is still held, and each request's callbacks dispose it
 * again when it ends. Before any request, an attached view with no network gets its loading hidden
 * and an error shown, and the call returns. The upload wraps the file body in ProgressRequestBody
 * so each chunk written is reported to a ProgressObserver that only logs.
 */
package com.torvivik.android.ui.feedback.presenter;

import android.text.TextUtils;

import com.torvivik.android.base.BasePresenter2;
import com.torvivik.android.base.common.utils.NetworkUtils;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.net.ApiClient;
import com.torvivik.android.net.auth.AuthTokenProvider;
import com.torvivik.android.ui.feedback.contract.FeedbackPresenter;
import com.torvivik.android.ui.feedback.contract.FeedbackView;
import com.torvivik.android.ui.register.bean.RegisterToken;
import com.torvivik.android.util.LogUtils;
import com.torvivik.android.util.RxUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackPresenterImpl extends BasePresenter2<FeedbackView> implements FeedbackPresenter {

    /**
     * Shared by submitFeedback and uploadImage and holds only the latest request, so a new call on
     * either cancels the one still pending.
     */
    io.reactivex.disposables.Disposable disposable;

    @Override
    public void submitFeedback(String type ,String content,String contact,String img,String version) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        // The network check runs only while a view is attached; with no view the request is sent
        // anyway.
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showUploadError();
            return;
        }
        // Every submission sends a random UUID and the current time in milliseconds along with the
        // five feedback fields.
        disposable = ApiClient.getSignedService().feedbackRequst(type,content,contact,img,version,UUID.randomUUID().toString(),System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(res -> {
                    // A null response goes to showSubmitEmpty instead of showSubmitResult, and
                    // loading is hidden after either outcome.
                    if (ObjectUtils.isNotNull(view)) {
                        if (ObjectUtils.isNotNull(res)) {
                            view.showSubmitResult(res);
                        } else {
                            view.showSubmitEmpty();
                        }
                        view.hideLoading();
                    }
                    // Releases the finished request so the shared field no longer holds a live
                    // subscription.
                    RxUtils.disposeSafely(disposable);
                }, err -> {
                    if (ObjectUtils.isNotNull(view)) {
                        view.hideLoading();
                        view.showSubmitError();
                    }
                    RxUtils.disposeSafely(disposable);
                });
    }


    @Override
    public void uploadImage(String imgFile) {
        if (ObjectUtils.isNotNull(disposable)) {
            RxUtils.disposeSafely(disposable);
        }
        if (ObjectUtils.isNotNull(view) && !NetworkUtils.isNetworkAvailable(getContext())) {
            view.hideLoading();
            view.showUploadError();
            return;
        }
        // A null or empty path sends nothing and calls no view method, so any loading indicator
        // stays as it is.
        if(!TextUtils.isEmpty(imgFile)){
            File file=new File(imgFile);
            // The whole file becomes the body, and this body's length is the total used for
            // progress percentages.
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            ProgressObserver<RegisterToken> responseRxProgressObserver = createProgressObserver();
            // Wrapping the body reports every chunk written to the observer.
            ProgressRequestBody<RegisterToken> requestBody = new ProgressRequestBody<>(fileRequestBody, responseRxProgressObserver);
            String encodedFileName="";
            try {
                // URL-encodes the name as UTF-8, e.g. "my photo.jpg" becomes "my+photo.jpg"; if
                // the encoding is rejected the raw name is used.
                encodedFileName= URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedFileName=file.getName();
            }

            // The part goes under the form field "file" with the encoded file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", encodedFileName, requestBody);

            // The user id and token come from the stored device token; they configure the service
            // and are also passed as request arguments.
            AuthTokenProvider authToken = AuthTokenProvider.create(DevicePrefs.getInstance().getToken());
            disposable=ApiClient.getService(authToken).uploadImg(authToken.userId, authToken.token,part)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(res -> {

                        if (ObjectUtils.isNotNull(view)) {
                            if (ObjectUtils.isNotNull(res)) {
                                view.showUploadResult(res);
                            } else {
                                view.showUploadEmpty();
                            }
                            view.hideLoading();
                        }
                        RxUtils.disposeSafely(disposable);
                    }, err -> {

                        if (ObjectUtils.isNotNull(view)) {
                            view.hideLoading();
                            view.showUploadError();
                        }
                        RxUtils.disposeSafely(disposable);
                        // Logs the failure message after the view has been told and the request
                        // released.
                        LogUtils.logDebug("onFailure", err.getMessage());
                    });
        }


    }


    /**
     * Observer handed to the upload body; each callback only writes to the log, so the view never
     * sees progress.
     */
    private ProgressObserver<RegisterToken> createProgressObserver() {
        return new ProgressObserver<RegisterToken>() {

            @Override
            public void onSuccess(RegisterToken registerToken) {
                LogUtils.logDebug("RxProgressObserver", registerToken.getToken());

            }


            @Override
            public void onFailure(Throwable e) {
                LogUtils.logDebug("onFailure", e.getMessage());
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.logInfo("onProgress", progress);
            }
        };
    }

}
