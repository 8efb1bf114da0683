/*
 * Contract for a presenter that submits feedback fields and uploads one image by local file path.
 */
package com.torvivik.android.ui.feedback.contract;

import com.torvivik.android.base.BasePresenter;

public interface FeedbackPresenter extends BasePresenter<FeedbackView> {

    void submitFeedback(String type ,String content,String contact,String img,String version);
    void uploadImage(String imgFile);

}
