/*
 * Callbacks a feedback screen receives: a result, an error or an empty response for both submit
 * and upload, plus hiding the loading indicator.
 */
package com.torvivik.android.ui.feedback.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;

public interface FeedbackView extends BaseView {
    void showSubmitResult(BaseResponse<String> response);
    void showUploadResult(BaseResponse<String> response);
    void showSubmitError();
    void showSubmitEmpty() ;
    void showUploadError() ;
    void showUploadEmpty() ;
    void hideLoading();
}
